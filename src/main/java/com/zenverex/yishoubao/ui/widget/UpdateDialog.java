/*
 * Dialog that lists an app update's feature notes and version; its button starts downloading the
 * APK and then closes the dialog. The info passed in must be non-null by the time the dialog is
 * shown, because onCreate reads it directly.
 */
package com.zenverex.yishoubao.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.network.response.UpdateAppResponse;
import com.zenverex.yishoubao.utils.FileDownloadUtils;
import com.zenverex.yishoubao.utils.Md5Util;

import java.util.List;

public class UpdateDialog extends Dialog {

  private UpdateAppResponse.AppInfo mUpgradeInfo;

  public UpdateDialog(Context context, UpdateAppResponse.AppInfo info) {
    super(context, R.style.share_dialog);
    this.mUpgradeInfo = info;

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.upgrade_dialog);
    TextView textView = (TextView) findViewById(R.id.upgrade_message);
    StringBuilder builder = new StringBuilder();

    // Features are joined with newlines and no trailing newline, and a null list leaves the
    // message empty.
    List<String> features = mUpgradeInfo.getFeatures();
    if (features != null) {
      for (int i = 0; i < features.size(); i++) {
        builder.append(features.get(i));
        if (i < features.size() - 1) {
          builder.append("\n");
        }
      }
    }
    textView.setText(builder);
    TextView version = (TextView) findViewById(R.id.version_text);
    version.setText("V" + mUpgradeInfo.getLast());

    // The debouncing listener ignores taps that come in quick succession, so one press starts a
    // single download.
    findViewById(R.id.upgrade_btn).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // The file name is the MD5 of the download URL, so the same URL always gives the same file
        // name.
        String apkName = Md5Util.getStringMD5(mUpgradeInfo.getUrl()) + ".apk";
        // The download title is the app name followed directly by the version string, with no
        // separator.
        String title = getContext().getResources().getString(
            R.string.app_name) + mUpgradeInfo.getLast();
        FileDownloadUtils.downloadApk(getContext(),
            mUpgradeInfo.getUrl(), apkName, title);
        dismiss();
      }
    });
  }
}
