/*
 * Loads images and videos from the device media store into two in-memory caches and serves them to
 * an album picker. getAlbumPicture queries images (and, when asked, videos through getAllVideo),
 * skipping rows whose file is missing on disk. It fills a path-keyed item map and a bucket-keyed
 * list map. getById and getAlbumsPath read only those caches, so they return empty lists until a
 * scan has run. All videos share bucket "-1", and bucket 0 stands for the combined view. One
 * shared instance is created lazily and dropped by clear.
 */
package com.zenverex.yishoubao.ui.selectpicture.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.ui.selectpicture.support.AlbumItem;
import com.zenverex.yishoubao.ui.selectpicture.support.MultiItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiManager {

    // 数据库查询的字段===
    private static final String[] PROJECTION = { MediaStore.Images.Media._ID,

        MediaStore.Images.Media.DATA,

        MediaStore.Images.Media.DATE_TAKEN,

        MediaStore.Images.Media.SIZE,

        MediaStore.Images.Media.BUCKET_ID };

    /**
     * Column order fixes the cursor indices read in getAllVideo: duration is index 3 and size
     * index 4, unlike the image projection, where size is index 3 and the bucket id is index 4.
     */
    private static final String[] videoColumns = { MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE };
    // 缓存：图片地址===bean
    private Map<String, MultiItem> mCache;

    // 缓存：bucketid===图片bean的list
    private Map<String, List<MultiItem>> mAlbumCache;

    /**
     * Set back to null by clear, so the next getInstance builds a manager with fresh, empty
     * caches.
     */
    private static MultiManager sInstance;

    private MultiManager() {
        mCache = new HashMap<String, MultiItem>();
        mAlbumCache = new HashMap<String, List<MultiItem>>();
    }

    public static MultiManager getInstance() {
        if (sInstance == null) {
            sInstance = new MultiManager();
        }
        return sInstance;
    }

    /**
     * Bucket 0 builds a new list from every cached item, including videos and any "camera"
     * placeholder put into mCache. Any other id returns the cached list object itself, sorted in
     * place by MultiItem's natural order, so changes to it reach the cache. An unknown id gives a
     * new empty list.
     */
    public   List<MultiItem> getById(long bucketId) {
        List<MultiItem> items;
        // 0的时候放置所有图片
        if (bucketId == 0) {
            items = new ArrayList<MultiItem>();
            for (MultiItem bean : mCache.values()) {
                items.add(bean);
            }
            Collections.sort(items);

        } else {
            items = mAlbumCache.get(String.valueOf(bucketId));
            if (items != null) {
                Collections.sort(items);
            } else {
                items = new ArrayList<MultiItem>();
            }
        }
        return items;
    }

    /**
     * Builds one AlbumItem per non-empty bucket. The cover is the first item whose path is
     * non-empty, has at least two segments and exists on disk. The folder name is the
     * second-to-last segment: "/sdcard/DCIM/a.jpg" splits into "", "sdcard", "DCIM", "a.jpg",
     * giving "DCIM". If no item qualifies, the album is still listed, with no cover or name.
     */
    public  List<AlbumItem> getAlbumsPath(boolean hasVideo) {
        List<AlbumItem> albums = new ArrayList<AlbumItem>();
        // 对应每个相册的文件路径
        if (mAlbumCache.size() > 0) {
            for (Map.Entry<String, List<MultiItem>> entry : mAlbumCache.entrySet()) {
                if (entry.getValue() == null || entry.getValue().size() == 0) {
                    continue;
                }

                AlbumItem bucket = new AlbumItem();

                bucket.bucket_id = Long.valueOf(entry.getKey());
                bucket.count = entry.getValue().size();

                for (MultiItem item : entry.getValue()) {
                    if (TextUtils.isEmpty(item.getImagePath()))
                        continue;
                    String[] strings = item.getImagePath().split("/");
                    if (strings.length < 2)
                        continue;
                    if (!new File(item.getImagePath()).exists())
                        continue;
                    if (bucket.bucket_id == -1) {
                        bucket.isVedio = true;
                        Resources res = MyApplication.getInstance().getResources();
                        bucket.fileFolderName = res.getString(R.string.all_vedio);
                    } else {
                        bucket.fileFolderName = strings[strings.length - 2];
                    }

                    bucket.imagepath = item.getImagePath();
                    // 只取第一个有效图片的地址作为相册封面
                    break;
                }
                // 加入相册列表

                if (bucket.bucket_id == -1) {
                    // The video album goes to the front here, so after the combined entry is
                    // prepended it ends up second.
                    albums.add(0, bucket);
                } else {
                    albums.add(bucket);
                }

            }
        }
        // The combined bucket-0 entry is added only when at least one album exists. It is marked
        // checked, and it copies its cover and video flag from whichever album is first at this
        // point, which is the video album when there is one.
        if (albums.size() > 0) {
            AlbumItem firstBucket = albums.get(0);
            AlbumItem bucket = new AlbumItem();
            bucket.bucket_id = 0L;
            if (hasVideo) {
                Resources res = MyApplication.getInstance().getResources();
                bucket.fileFolderName = res.getString(R.string.image_vedio);
            } else {
                Resources res = MyApplication.getInstance().getResources();
                bucket.fileFolderName = res.getString(R.string.multi_picture_all);
            }
            bucket.imagepath = firstBucket.imagepath;
            bucket.isChecked = true;
            bucket.isVedio = firstBucket.isVedio;
            albums.add(0, bucket);
        }
        return albums;
    }


    /**
     * Returns the items found by this scan. Items seen in an earlier scan are reused as the same
     * objects, and only new paths are registered in both caches. Any exception ends the scan
     * silently, and the items collected so far are still returned.
     */
    public  List<MultiItem> getAlbumPicture(Context context, boolean hasVideo, boolean hasCamera) {
        List<MultiItem> result = new ArrayList<MultiItem>();
        Cursor cursor = null;

        // 获取图片列表，并缓存
        try {

            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN
                    + " DESC");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long _id = cursor.getLong(0);

                    String _data = cursor.getString(1);

                    long date_taken = cursor.getLong(2);

                    long size = cursor.getLong(3);

                    String bucket_id = cursor.getString(4);

                    File file = new File(_data);
                    if (!file.exists()) {
                        continue;
                    }

                    // A path already cached is not added to its album list again, so repeated
                    // scans don't duplicate album entries.
                    MultiItem item = mCache.get(_data);
                    if (item == null) {
                        item = new MultiItem(_id, _data, date_taken, size);
                        mCache.put(_data, item);
                        List<MultiItem> items = mAlbumCache.get(bucket_id);
                        if (items == null) {
                            items = new ArrayList<MultiItem>();
                            mAlbumCache.put(bucket_id, items);
                        }
                        items.add(item);
                    }
                    result.add(item);
                }
            }

            if (hasVideo) {
                result.addAll(getAllVideo(context));
            }
            // Sorting happens after videos are merged, so images and videos are ordered together
            // by MultiItem's comparison.
            Collections.sort(result);

            // The camera placeholder is inserted after sorting so it stays at index 0. It is also
            // stored in mCache under "camera", which makes it show up in getById(0).
            if (hasCamera) {
                MultiItem camera = new MultiItem(0, "camera");
                mCache.put("camera", camera);
                result.add(0, camera);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return result;

    }

    /**
     * Every video is filed under bucket key "-1", which getAlbumsPath treats as the video album.
     * Duration and the video flag are set on each returned item, cached or new, so a later scan
     * refreshes them.
     */
    public   List<MultiItem> getAllVideo(Context context) {

        List<MultiItem> videos = new ArrayList<MultiItem>();

        Cursor cursor = null;

        // 获取视频列表，并缓存

        try {

            cursor = context.getContentResolver().query(

                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,

                videoColumns,

                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN
                    + " DESC");

            if (cursor != null) {

                while (cursor.moveToNext()) {

                    long _id = cursor.getLong(0);
                    String _data = cursor.getString(1);
                    long date_taken = cursor.getLong(2);
                    long duration = cursor.getLong(3);
                    long size = cursor.getLong(4);

                    File file = new File(_data);
                    if (!file.exists())
                        continue;

                    MultiItem item = mCache.get(_data);
                    if (item == null) {
                        item = new MultiItem(_id, _data, date_taken, size);
                        mCache.put(_data, item);

                        List<MultiItem> items = mAlbumCache.get("-1");
                        if (items == null) {
                            items = new ArrayList<MultiItem>();
                            mAlbumCache.put("-1", items);
                        }
                        items.add(item);
                    }
                    // 数据库中没有时长时，读取文件获取
                    if (duration <= 0) {
                        // Opens the file only when the media store reports no positive duration.
                        // The player is released in finally whether or not prepare succeeds.
                        MediaPlayer mp = new MediaPlayer();
                        // A file the player can't read keeps its duration unknown; the scan goes on.
                        try {
                            mp.setDataSource(MyApplication.getInstance(), Uri.fromFile(file));
                            mp.prepare();
                            duration = mp.getDuration();
                        } catch (Exception e) {
                        } finally {
                            mp.release();
                        }
                    }
                    item.setDuration(duration);
                    item.isVedio = true;
                    videos.add(item);
                }
            }

        } catch (Exception e) {

        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }
        return videos;

    }

    /**
     * Returns null for a path that no scan or putImageItem has stored.
     */
    public MultiItem getImageItem(String filePath) {
        return mCache.get(filePath);
    }

    /**
     * Keyed by the item's image path, so it replaces any cached item with the same path. It does
     * not touch the album lists.
     */
    public void putImageItem(MultiItem item) {
        mCache.put(item.getImagePath(), item);
    }

    /**
     * Empties both maps before dropping the singleton. Code still holding the old instance keeps
     * an empty manager, while getInstance hands out a new one.
     */
    public void clear() {
        mCache.clear();
        mAlbumCache.clear();

        sInstance = null;
    }
}
