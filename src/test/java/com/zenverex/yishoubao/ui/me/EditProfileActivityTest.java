/*
 * Edits the nickname and the yid from Settings. Checks the saved values on both the Settings
 * screen and the My tab, and that the yid field is disabled once the yid has been changed.
 */
package com.zenverex.yishoubao.ui.me;

import android.app.Activity;

import com.zenverex.yishoubao.AppHost;
import com.zenverex.yishoubao.AppTest;
import com.zenverex.yishoubao.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.zenverex.yishoubao.UserInput.tap;
import static com.zenverex.yishoubao.UserInput.tapAndFollow;
import static com.zenverex.yishoubao.UserInput.textOf;
import static com.zenverex.yishoubao.UserInput.toastShown;
import static com.zenverex.yishoubao.UserInput.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditProfileActivityTest extends AppTest {

    @Test
    public void editNicknameAndYidOnce() {
        Activity main = AppHost.signIn("13800000001", "123456");
        SettingActivity setting = SettingActivityTest.settings(main);
        EditProfileActivity edit = tapAndFollow(setting, R.id.btn_edit, EditProfileActivity.class);
        assertEquals("张三", textOf(edit, R.id.nickname));
        assertEquals("zhangsan", textOf(edit, R.id.user_id));
        // The fields start with the signed-in user's values, and the yid can still be edited
        // because it has never been changed.
        assertTrue(edit.findViewById(R.id.user_id).isEnabled());
        type(edit, R.id.nickname, "张三丰");
        type(edit, R.id.user_id, "zhangsanfeng");
        tap(edit, R.id.save);
        assertTrue(toastShown("修改成功"));
        assertTrue(edit.isFinishing());
        // Both screens show the yid with the 易手宝号： prefix, and both stayed open, so each must
        // refresh without being reopened.
        List<String> shown = Arrays.asList("张三丰", "易手宝号：zhangsanfeng");
        assertTrue(AppHost.texts(setting).containsAll(shown));
        assertTrue("the My tab too", AppHost.texts(main).containsAll(shown));

        // Reopening the editor must load the changed state, with the yid locked.
        edit = tapAndFollow(setting, R.id.btn_edit, EditProfileActivity.class);
        assertFalse("the yid changes once", edit.findViewById(R.id.user_id).isEnabled());
    }
}
