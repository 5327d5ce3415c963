/*
 * Butter Knife binding for QrcodeActivity: it fills the scanner and title-bar fields from the view
 * tree and routes album clicks to onViewClicked. unbind clears those fields and the listener.
 */
package com.zenverex.yishoubao.ui.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.TitleBarView;

public class QrcodeActivity_ViewBinding implements Unbinder {
  private QrcodeActivity target;

  private View albumView;

  @UiThread
  public QrcodeActivity_ViewBinding(QrcodeActivity target) {
    // The window's decor view is used as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeActivity_ViewBinding(final QrcodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must contain both views.
    target.zxingBarcodeScanner = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'zxingBarcodeScanner'", DecoratedBarcodeView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleBarView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.album, "method 'onViewClicked'");
    albumView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // opens the selector only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeActivity target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxingBarcodeScanner = null;
    target.titleLayout = null;

    // Removing the listener stops the album view from keeping a reference to the activity.
    albumView.setOnClickListener(null);
    albumView = null;
  }
}
