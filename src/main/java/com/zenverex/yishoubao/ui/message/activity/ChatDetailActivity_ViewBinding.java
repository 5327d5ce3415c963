package com.zenverex.yishoubao.ui.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.ui.widget.refreshlist.PullToRefreshListView;
import com.zenverex.yishoubao.ui.widget.rollviewpager.hintview.CommonHintView;
import com.zenverex.yishoubao.ui.widget.viewpage.FixedViewPage;

/**
 * Binds the chat screen's views into ChatDetailActivity fields. Four buttons send their clicks to
 * one onViewClicked, which receives the clicked view to tell them apart.
 */
public class ChatDetailActivity_ViewBinding implements Unbinder {
  private ChatDetailActivity target;

  private View view2131296389;

  private View view2131296379;

  private View view2131296381;

  private View view2131296502;

  @UiThread
  public ChatDetailActivity_ViewBinding(ChatDetailActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatDetailActivity_ViewBinding(final ChatDetailActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing from the layout; the quoted text names the
    // field in that error.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
    target.chatRoot = Utils.findRequiredViewAsType(source, R.id.chat_root, "field 'chatRoot'", KPSwitchRootLinearLayout.class);
    target.chatdetailTitle = Utils.findRequiredViewAsType(source, R.id.chatdetail_title, "field 'chatdetailTitle'", TitleBarView.class);
    target.chatDetailText = Utils.findRequiredViewAsType(source, R.id.chat_detail_text, "field 'chatDetailText'", EditText.class);
    // A view that has both a field and a click handler is looked up once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.chat_smile_btn, "field 'chatSmileBtn' and method 'onViewClicked'");
    target.chatSmileBtn = Utils.castView(view, R.id.chat_smile_btn, "field 'chatSmileBtn'", ImageView.class);
    view2131296389 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset runs
    // on the main thread, so a double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_detail_add, "field 'chatDetailAdd' and method 'onViewClicked'");
    target.chatDetailAdd = Utils.castView(view, R.id.chat_detail_add, "field 'chatDetailAdd'", ImageView.class);
    view2131296379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_detail_send, "field 'chatDetailSend' and method 'onViewClicked'");
    target.chatDetailSend = Utils.castView(view, R.id.chat_detail_send, "field 'chatDetailSend'", Button.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addHint = Utils.findRequiredViewAsType(source, R.id.add_hint, "field 'addHint'", CommonHintView.class);
    target.chatAddViewpage = Utils.findRequiredViewAsType(source, R.id.chat_add_viewpage, "field 'chatAddViewpage'", FixedViewPage.class);
    target.chatDetailAddlayout = Utils.findRequiredViewAsType(source, R.id.chat_detail_addlayout, "field 'chatDetailAddlayout'", RelativeLayout.class);
    target.emojiHint = Utils.findRequiredViewAsType(source, R.id.emoji_hint, "field 'emojiHint'", CommonHintView.class);
    target.chatSmileViewpage = Utils.findRequiredViewAsType(source, R.id.chat_smile_viewpage, "field 'chatSmileViewpage'", FixedViewPage.class);
    target.chatSmileLayout = Utils.findRequiredViewAsType(source, R.id.chat_smile_layout, "field 'chatSmileLayout'", RelativeLayout.class);
    target.cdSwitchlayout = Utils.findRequiredViewAsType(source, R.id.cd_switchlayout, "field 'cdSwitchlayout'", KPSwitchPanelLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.enter_shop, "field 'enterShop' and method 'onViewClicked'");
    target.enterShop = Utils.castView(view, R.id.enter_shop, "field 'enterShop'", CustomizedButton.class);
    view2131296502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field and detaches each listener so the views no longer hold the activity. A
   * second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.chatRoot = null;
    target.chatdetailTitle = null;
    target.chatDetailText = null;
    target.chatSmileBtn = null;
    target.chatDetailAdd = null;
    target.chatDetailSend = null;
    target.addHint = null;
    target.chatAddViewpage = null;
    target.chatDetailAddlayout = null;
    target.emojiHint = null;
    target.chatSmileViewpage = null;
    target.chatSmileLayout = null;
    target.cdSwitchlayout = null;
    target.enterShop = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
  }
}
