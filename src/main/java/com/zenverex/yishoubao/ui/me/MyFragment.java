/*
 * Builds the account tab, which shows either a personal (buyer) view or a business view, chosen by
 * the "is_personal" preference. When the view is created it registers for events, restores the
 * mode and builds the menu for that mode. It then fills the headers and counters from data cached
 * in the client singleton and asks the client to refresh that data. Every menu row and counter
 * opens a web page through CommonWebViewActivity with a URLScheme address. A ModifyUserInfoEvent
 * refills the cached data, the switch button flips and stores the mode, and each mode's rows are
 * created the first time that mode is shown.
 */
package com.zenverex.yishoubao.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.event.ModifyUserInfoEvent;
import com.zenverex.yishoubao.model.UserCenterTotalModel;
import com.zenverex.yishoubao.persist.UserPrefsManager;
import com.zenverex.yishoubao.ui.common.BaseFragment;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.ImageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {

    @BindView(R.id.switch_type)
    TextView switchType;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.personal_left)
    TextView personalLeft;
    @BindView(R.id.personal_collect)
    TextView personalCollect;
    @BindView(R.id.bg_image)
    ImageView bgImage;
    @BindView(R.id.avatar_layout)
    RelativeLayout avatarLayout;
    @BindView(R.id.personal_header_layout)
    LinearLayout personalHeaderLayout;
    @BindView(R.id.business_avatar)
    SimpleDraweeView businessAvatar;
    @BindView(R.id.business_avatar_layout)
    RelativeLayout businessAvatarLayout;
    @BindView(R.id.business_name)
    TextView businessName;
    @BindView(R.id.business_user_id)
    TextView businessUserId;

    @BindView(R.id.personal_left_layout)
    LinearLayout personalLeftLayout;
    @BindView(R.id.personal_collect_layout)
    LinearLayout personalCollectLayout;
    @BindView(R.id.personal_item_layout)
    LinearLayout personalItemLayout;
    @BindView(R.id.personnal_layout)
    LinearLayout personnalLayout;
    @BindView(R.id.bussness_item_layout)
    LinearLayout bussnessItemLayout;
    @BindView(R.id.bussness_layout)
    LinearLayout bussnessLayout;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.setting)
    TextView setting;

    /**
     * true shows the personal view. It defaults to true, is replaced from the preference in
     * onCreateView, and is flipped and written back by the switch button.
     */
    public boolean isPersonnal = true;
    @BindView(R.id.business_header_layout)
    RelativeLayout businessHeaderLayout;

    @BindView(R.id.today_text)
    TextView todayText;

    @BindView(R.id.shop_left_count_text)
    TextView shopLeftCountText;
    @BindView(R.id.shop_left_count)
    LinearLayout shopLeftCountLayout;

    @BindView(R.id.sale_text)
    TextView saleText;
    @BindView(R.id.consign_text)
    TextView consignText;
    @BindView(R.id.sale_text_layout)
    LinearLayout saleTextLayout;

    @BindView(R.id.today_text_layout)
    LinearLayout todayTextLayout;
    @BindView(R.id.consign_text_layout)
    LinearLayout consignTextLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // This registration is paired with the unregister in onDestroyView, so each created view
        // registers once. EventBus rejects a second registration of the same object.
        EventBus.getDefault().register(this);
        // With no stored value, the first launch shows the personal view.
        isPersonnal = UserPrefsManager.getInstance().getBoolean("is_personal", true);
        // The menus for the current mode are built first and the cached values are written into
        // the views next. The client refresh is started last, after those values are already on
        // screen.
        initView();
        initData();
        Client.getInstance().refreshCenter();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the counters from the totals model, and a null model changes nothing. The collection
     * count is text, so null or empty shows "0". The three merchant counts are numbers turned into
     * text, so 3 orders today shows "3".
     */
    private void setTotal(UserCenterTotalModel dataModel) {
        if (dataModel == null) {
            return;
        }

        if (TextUtils.isEmpty(dataModel.getCollection())) {
            personalCollect.setText("0");
        } else {
            personalCollect.setText(dataModel.getCollection());
        }

        todayText.setText(String.valueOf(dataModel.getToday_success_orders()));
        saleText.setText(String.valueOf(dataModel.getProducts_on_sale()));
        consignText.setText(String.valueOf(dataModel.getRecycle_application()));
    }

    @Override
    protected int provideLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each source is checked on its own. A missing user model skips both headers and the balance,
     * but totals and the merchant balance still fill. The store name is written only when store
     * info exists, otherwise the view keeps its previous text.
     */
    private void initData() {
        if (Client.getInstance().getUserInfoModel() != null) {
            ImageUtil.setAvatar(avatar, Client.getInstance().getUserInfoModel().getAvatar());
            name.setText(Client.getInstance().getUserInfoModel().getName());
            // Both headers show the same yid, formatted through the yid_text string resource.
            userId.setText(getString(R.string.yid_text, Client.getInstance().getUserInfoModel().getYid()));

            ImageUtil.setAvatar(businessAvatar, Client.getInstance().getUserInfoModel().getAvatar());
            if (Client.getInstance().getStoreInfo() != null) {
                businessName.setText(Client.getInstance().getStoreInfo().getName());
            }

            businessUserId.setText(getString(R.string.yid_text, Client.getInstance().getUserInfoModel().getYid()));

            // Only shop users see the switch, so other users cannot change the restored mode from
            // this screen.
            if (Client.getInstance().getUserInfoModel().isShop()) {
                switchType.setVisibility(View.VISIBLE);
            } else {
                switchType.setVisibility(View.GONE);
            }

            personalLeft.setText(String.valueOf(Client.getInstance().getUserInfoModel().getBalance()));
        }

        // Totals may be absent before the client has loaded them, and setTotal is then skipped.
        UserCenterTotalModel total = Client.getInstance().getTotal();
        if (total != null) {
            setTotal(total);
        }

        //不为空的话
        if (Client.getInstance().getMerchant() != null) {
            // The merchant balance fills the shop-left counter in the business header.
            shopLeftCountText.setText(String.valueOf(Client.getInstance().getMerchant().getBalance()));
        }
    }

    private void initView() {
        // The version label is built from a fixed literal, not read from the installed package.
        version.setText("版本" + "1.0.0");
        showSwich();
    }

    /**
     * Swaps the header, background and accent colour to the personal look and shows only the
     * personal section. Rows are added only while the container is empty, so switching modes back
     * and forth reuses the rows made the first time.
     */
    private void showPersonal() {
        switchType.setText("切换为商家");
        personalHeaderLayout.setVisibility(View.VISIBLE);
        businessHeaderLayout.setVisibility(View.GONE);
        bgImage.setImageResource(R.drawable.my_personal_bg);
        ActivityUtil.setColor(getActivity(), Color.parseColor("#55afff"));
        personnalLayout.setVisibility(View.VISIBLE);
        bussnessLayout.setVisibility(View.GONE);

        if (personalItemLayout.getChildCount() == 0) {
            // Every row but the last passes true for a divider, so only the help row ends without
            // one.
            addItem(personalItemLayout, R.drawable.trade_order, "我买到的", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateUserProductOrderList());
                }
            });
            addItem(personalItemLayout, R.drawable.jishou_order, "我发布的", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateUserSaleOrderList());
                }
            });

            // Whether "open shop" appears is decided on the first build. A later change to isShop
            // does not add or remove it until the view is recreated. Without a user model it
            // appears, as for a user who is not a shop.
            if (Client.getInstance().getUserInfoModel() == null || !Client.getInstance().getUserInfoModel().isShop()) {
                addItem(personalItemLayout, R.drawable.open_shop, "我要开店", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateApplyMerchant());
                    }
                });
            }

            addItem(personalItemLayout, R.drawable.my_service, "联系客服", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.startActivity(getActivity(), URLScheme.customer());
                }
            });
            addItem(personalItemLayout, R.drawable.my_help, "帮助中心", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.startActivity(getActivity(), URLScheme.help_list());
                }
            });
        }
    }

    /**
     * Mirrors showPersonal for the business view, with its own header, background, accent colour
     * and five merchant rows, built once. The store-settings row comes last and has no divider.
     */
    private void showBusiness() {
        switchType.setText("切换为买家");
        personalHeaderLayout.setVisibility(View.GONE);
        businessHeaderLayout.setVisibility(View.VISIBLE);
        bgImage.setImageResource(R.drawable.my_business_bg);
        ActivityUtil.setColor(getActivity(), Color.parseColor("#fcbd2f"));
        personnalLayout.setVisibility(View.GONE);
        bussnessLayout.setVisibility(View.VISIBLE);

        if (bussnessItemLayout.getChildCount() == 0) {
            addItem(bussnessItemLayout, R.drawable.trade_order, "交易订单", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateMerchantProductOrderList());
                }
            });
            addItem(bussnessItemLayout, R.drawable.jishou_order, "寄售订单", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateMerchantSaleOrderList());
                }
            });
            addItem(bussnessItemLayout, R.drawable.goods_manager, "商品管理", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateMerchantProductManage());
                }
            });
            addItem(bussnessItemLayout, R.drawable.jishou_manager, "寄售管理", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateMerchantSaleManage());
                }
            });
            addItem(bussnessItemLayout, R.drawable.my_setting, "店铺设置", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateMerchantStoreSetting());
                }
            });

        }
    }

    /**
     * Inflates one menu row without a parent and appends it, so rows appear in the order they are
     * added. The row layout must contain the ids icon, name, root and divide. The click listener
     * goes on the root child, and showDivider shows or hides the divide view.
     */
    private void addItem(ViewGroup parent, int icon, String name, boolean showDivider, View.OnClickListener onClickListener) {
        View item = View.inflate(getActivity(), R.layout.my_menu_item, null);
        ImageView imageView = (ImageView) item.findViewById(R.id.icon);
        imageView.setImageResource(icon);
        TextView textView = (TextView) item.findViewById(R.id.name);
        textView.setText(name);
        item.findViewById(R.id.root).setOnClickListener(onClickListener);
        View divider = item.findViewById(R.id.divide);
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        parent.addView(item);
    }

    /**
     * Both sections stay in the view hierarchy, and the chosen method hides the other one, so
     * switching rebuilds nothing already created.
     */
    private void showSwich() {
        if (isPersonnal) {
            showPersonal();
        } else {
            showBusiness();
        }
    }

    /**
     * Delivered on the main thread because initData writes to views. Only the cached data is
     * reapplied, while the mode, the menus and the "open shop" row stay as built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyEvent(ModifyUserInfoEvent event) {
        initData();
    }

    @OnClick({R.id.setting, R.id.switch_type, R.id.personal_left_layout, R.id.personal_collect_layout, R.id.sale_text_layout, R.id.today_text_layout, R.id.consign_text_layout, R.id.shop_left_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting:
                SettingActivity.startActivity(getActivity());
                break;
            case R.id.switch_type:

                if (isPersonnal) {
                    isPersonnal = false;
                } else {
                    isPersonnal = true;
                }

                // The flipped mode is saved before redrawing, so the next created view restores
                // the same mode.
                UserPrefsManager.getInstance().putBoolean("is_personal", isPersonnal);
                showSwich();
                break;

            // The personal balance and the shop balance both open the same balance page.
            case R.id.personal_left_layout:
            case R.id.shop_left_count:
                CommonWebViewActivity.startActivity(getActivity(), URLScheme.balance());
                break;
            case R.id.personal_collect_layout:
                CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateProductCollectedList());
                break;

            // The three merchant counters open the same pages as the matching business rows:
            // product management, trade orders and consignment management.
            case R.id.sale_text_layout:
                CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateMerchantProductManage());
                break;

            case R.id.today_text_layout:
                CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateMerchantProductOrderList());
                break;

            case R.id.consign_text_layout:
                CommonWebViewActivity.startActivity(getActivity(), URLScheme.locateMerchantSaleManage());
                break;
        }
    }
}
