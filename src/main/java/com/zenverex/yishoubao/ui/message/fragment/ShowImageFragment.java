/*
 * Displays one image, given by URL, full screen in a zoomable Fresco view, and closes the host
 * activity when the user taps. newInstance puts the URL in the arguments, and onCreate reads it.
 * onCreateView uses the bound progressBar and showGoodsImage right after super.onCreateView, so
 * those fields must be bound by then from the layout that provideLayout names. setImage builds a
 * Fresco controller whose listener hides the spinner once the final image is set.
 */
package com.zenverex.yishoubao.ui.message.fragment;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.BaseFragment;
import com.zenverex.yishoubao.ui.widget.zoomimage.ZoomableDraweeView;

/**
 * description:查看商品大图界面
 */

public class ShowImageFragment extends BaseFragment{

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.show_goods_image)
    ZoomableDraweeView showGoodsImage;
    private String url;


    public static ShowImageFragment newInstance(String url){
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url is null when the fragment was created without arguments.
        url = getArguments()!=null?getArguments().getString("data"):null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater,container,savedInstanceState);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_image));
        progressBar.setVisibility(View.VISIBLE);
        showGoodsImage.setVisibility(View.VISIBLE);
        // Taps on the image and on the surrounding root view both run the same finishing listener.
        showGoodsImage.setListener(mOnClickListenner,mOnLongListener);
        view.setOnClickListener(mOnClickListenner);
        setImage();
        return view;
    }

    @Override
    protected int provideLayout() {
        return R.layout.fragment_show_image;
    }

    /**
     * The check skips finish() when the fragment is detached or the activity is already closing.
     */
    private View.OnClickListener mOnClickListenner = view -> {
        if (getActivity()!=null && !getActivity().isFinishing()){
            getActivity().finish();
        }
    };

    private View.OnLongClickListener mOnLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Both branches return false, so a long press is never reported as consumed.
            if (getActivity()!=null && !getActivity().isFinishing()){
                return false;
            }
            return false;
        }
    };

    private void setImage() {

        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        // FIT_CENTER scales the whole image to fit inside the view while keeping its aspect ratio.
        hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        try {
            // Passing the view's current controller lets Fresco reuse it instead of building a
            // fresh one; autoplay starts animated images as soon as they load.
            PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setOldController(showGoodsImage.getController())
                    .setAutoPlayAnimations(true);
            AbstractDraweeController controller = draweeControllerBuilder
                    .setControllerListener(new ControllerListener<ImageInfo>() {

                        @Override
                        public void onSubmit(String id, Object callerContext) {


                        }

                        @Override
                        public void onFinalImageSet(final String id, ImageInfo imageInfo, Animatable animatable) {
                            // Only this callback hides the spinner; intermediate results leave it
                            // showing until the final image arrives.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                        }

                        @Override
                        public void onRelease(String id) {

                        }
                    })
                    .build();
            // The hierarchy carries the FIT_CENTER scale type configured above and is installed
            // before the controller that draws into it.
            showGoodsImage.setHierarchy(hierarchyBuilder.build());
            showGoodsImage.setController(controller);
        } catch (Exception e) {

        }
    }



}
