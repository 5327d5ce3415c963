/*
 * Builds and caches one Fresco ImagePipelineConfig and offers small helpers for Fresco views. The
 * decoded-image memory cache is capped at a third of the heap. Two disk caches, one for regular
 * images and one for small images, sit under FileUtil's cache path. The rounding and hierarchy
 * helpers return fresh objects on each call. setControllerListener loads a URL into a
 * SimpleDraweeView and resizes the view once the final image's dimensions are known, keeping the
 * image's aspect ratio.
 */
package com.zenverex.yishoubao.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zenverex.yishoubao.application.MyApplication;

import java.io.File;

public class FrescoUtils {

    /**
     * Built by getImagePipelineConfig on its first call; later calls return this same instance
     * whatever context they pass.
     */
    private static ImagePipelineConfig sImagePipelineConfig;

    /**
     * maxMemory returns a long that is narrowed to int here; the memory cache gets a third of it,
     * so a 256 MB heap gives about 85 MB.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 3;

    public static final String IMAGE_PIPELINE_CACHE_DIR = "fresco_img";

    public static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "fresco_img_small";

    /**
     * 500M
     */
    public static final int MAX_DISK_CACHE_SIZE = 500 * ByteConstants.MB;
    /**
     * 100M
     */
    public static final int MAX_DISK_CACHE_LOW_SIZE = 100 * ByteConstants.MB;
    /**
     * 30M
     */
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 30 * ByteConstants.MB;

    /**
     * 小图100M
     */
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 100 * ByteConstants.MB;

    /**
     * 小图50M
     */
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 50 * ByteConstants.MB;

    private FrescoUtils() {

    }

    /**
     * The context passed on the first call decides the disk cache base directory; contexts passed
     * on later calls are ignored.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        if (sImagePipelineConfig == null) {
            sImagePipelineConfig = configureCaches(context);
        }
        return sImagePipelineConfig;
    }

    private static ImagePipelineConfig configureCaches(Context context) {
        // Both the total bytes and the bytes waiting for eviction are capped at
        // MAX_MEMORY_CACHE_SIZE, while entry counts and single-image size are left unbounded, so
        // only byte size limits this cache.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE, // 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE, // 内存缓存中图片的最大数量。
                MAX_MEMORY_CACHE_SIZE, // 内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。

        // 设置内存缓存配置（一级缓存，已解码的图片）
        Supplier<MemoryCacheParams> memoryCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            // Returns the same params object on every call, so the pipeline's memory limits stay
            // fixed at runtime.
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        //设置小图缓存配置
        DiskCacheConfig smallImageDiskCacheConfig = DiskCacheConfig.newBuilder(MyApplication.getInstance())
                .setBaseDirectoryPath(new File(FileUtil.getCachePath(context)))
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .build();

        //默认图片的磁盘配置
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(MyApplication.getInstance())
                .setBaseDirectoryPath(new File(FileUtil.getCachePath(context)))
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .build();

        // Both disk caches share the cache path but use separate subdirectories. Each caps at 500
        // MB normally and 100 MB when disk space is low. On very low space the small-image cache
        // keeps 50 MB and the main one 30 MB.
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig);
        // Lets the pipeline decode large images at a reduced sample size when a resize is
        // requested, instead of decoding them at full size.
        configBuilder.setDownsampleEnabled(true);

        return configBuilder.build();
    }

    /**
     * 返回圆角属性
     */
    public static RoundingParams getRoundingParams() {
        // The same 7-pixel radius is applied to every corner.
        return RoundingParams.fromCornersRadius(7f);
    }


    public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context) {
        // Gives a circular crop plus a progress bar while loading; a new hierarchy is built on
        // each call, so two views never receive the same instance.
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setProgressBarImage(new ProgressBarDrawable())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
    }

    /**
     * 设置网络图片自适应
     *
     * @param simpleDraweeView
     * @param imgUrl     图片链接
     * @param size     显示的高度或宽度
     * @param isWidth  是否根据宽度适配
     */
    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, final String imgUrl, final int size, boolean isWidth) {
        // Layout params are read once, before the request starts, and changed later in the
        // callback, so the view must already have params when this is called.
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Without image info there are no dimensions to scale by, so the view keeps its
                // current size.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();

                // The fixed side takes size and the other side follows the aspect ratio: with
                // isWidth, size 300 and a 600x400 image, the height becomes 400*300/600 = 200.
                if (isWidth) {
                    layoutParams.width = size;
                    layoutParams.height = (int) ((float) (height * size) / width);
                    simpleDraweeView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = size;
                    layoutParams.width = (int) ((float) (width * size) / height);
                    simpleDraweeView.setLayoutParams(layoutParams);
                }
            }

            // Intermediate images are ignored, so the view is resized only once, for the final
            // image.
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        // Replaces any controller already on the view; the listener above then receives this
        // request's results.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imgUrl))
                .build();
        simpleDraweeView.setController(controller);
    }
}
