/*
 * Scans MediaStore for images, and videos too unless onlyImage is set, on a new thread. It hands
 * the results to a DataCallback grouped into folders. A row is kept only if its file still exists
 * and its extension is not "downloading". The combined list is sorted newest first by DATE_ADDED.
 * splitFolder then builds an all-items folder plus one folder per parent directory.
 */
package com.soldeza.inputset.picselect.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.soldeza.inputset.R;
import com.soldeza.inputset.picselect.entry.Folder;
import com.soldeza.inputset.picselect.entry.Image;
import com.soldeza.inputset.picselect.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageModel {
    /**
     * Set on each load and read by splitFolder for the all-pictures label. A later load replaces
     * it, so loads running at the same time share whichever Context was stored last.
     */
    private static Context mcontext;
    /**
     * 从SDCard加载图片
     * @param context
     * @param callback 数据加载完成的回调
     */
    public static void loadImageForSDCard(final Context context, final boolean onlyImage, final DataCallback callback) {
        mcontext = context;
        // The queries and file checks run off the calling thread, so onSuccess is called on this
        // worker thread, and UI changes made from it must be posted to the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ContentResolver mContentResolver = context.getContentResolver();

                //扫描图片
                ArrayList<Image> images = new ArrayList<Image>();

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Cursor mCursor = context.getContentResolver().query(mImageUri,null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        // 获取图片的路径
                        int mimageID = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimageID);

                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String imgageName=mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        long time =mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        String mimeType=mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                        // Paths ending in ".downloading" and rows whose file is gone are skipped.
                        // A null DATA path passes the extension check but makes new File throw.
                        if (!("downloading".equals(getExtensionName(path)))){
                            boolean isexits = checkImgExists(path);
                            if (isexits){
                                images.add(new Image(uri, path, time,imgageName,mimeType));
                            }
                        }
                    }
                    mCursor.close();
                }
                //扫描视频
                if (!onlyImage) {
                    // Videos pass the same filters and join the same list as Image entries, so the
                    // result mixes both media types.
                    Cursor videoCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);

                    if (videoCursor!= null) {
                        while (videoCursor.moveToNext()) {
                            // 获取视频的路径
                            int mimageID = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
                            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mimageID);

                            String path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            String imgageName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            long time = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                            String mimeType = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                            if (!("downloading".equals(getExtensionName(path)))) {
                                boolean isexits = checkImgExists(path);
                                if (isexits) {
                                    images.add(new Image(uri, path, time, imgageName, mimeType));
                                }
                            }
                        }
                        videoCursor.close();
                    }
                }
                // The comparator returns +1 when right is newer, so with times 100 and 200 the 200
                // entry comes first. Equal times keep their order, because Collections.sort is
                // stable.
                Collections.sort(images, new Comparator<Image>() {  //此处对加载出的图片进行排序，按日期
                    @Override
                    public int compare(Image left, Image right) {
                        if (right.getTime() >left.getTime()) {
                            return +1;
                        } else if (right.getTime() <left.getTime()) {
                            return -1;
                        }
                        return 0;
                    }
                });

                callback.onSuccess(splitFolder(images));

            }
        }).start();

    }


    private static boolean checkImgExists(String filename) {
        File file = new File(filename);
        return file.exists();
    }

    /**
     * The first folder always holds the full sorted list. Each image is also added to a folder
     * named after its parent directory, created when first met. Images keep the date order inside
     * each folder, and folders follow in the order of their newest image.
     */
    private static ArrayList<Folder> splitFolder(ArrayList<Image> images) {
        ArrayList<Folder> folders = new ArrayList<Folder>();

        //所有图片的信息
        folders.add(new Folder(mcontext.getResources().getString(R.string.allpics), images));

        // 其他图片按照文件夹分类
        if (images != null && !images.isEmpty()) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                String path = images.get(i).getPath();
                String folderName = getFolderName(path);
                if (StringUtils.isNotEmptyString(folderName)) {
                    Folder folder = getFolder(folderName, folders);
                    folder.addImage(images.get(i));
                }
            }
        }
        return folders;
    }

    /**
     * Returns the text after the last dot: "a.jpg" gives "jpg". Null, empty, dot-less or
     * trailing-dot names give "", so "a." gives "".
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * Takes the second-to-last part after splitting on the separator, so "/sdcard/DCIM/x.jpg"
     * gives "DCIM". A path with no separator gives "".
     */
    private static String getFolderName(String filePath) {
        if (StringUtils.isNotEmptyString(filePath)) {
            String[] strings = filePath.split(File.separator);
            if (strings.length >= 2) {
                return strings[strings.length - 2];
            }
        }
        return "";
    }

    /**
     * Linear search by name. On a miss it appends a new folder to the caller's list, so the list
     * grows as new directories appear.
     */
    private static Folder getFolder(String folderName, List<Folder> folders) {
        if (!folders.isEmpty()) {
            int size = folders.size();
            for (int i = 0; i < size; i++) {
                Folder folder = folders.get(i);
                if (folderName.equals(folder.getName())) {
                    return folder;
                }
            }
        }

        Folder newFolder = new Folder(folderName);
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * Called once per load, with the all-items folder at index 0.
     */
    public interface DataCallback {
        void onSuccess(ArrayList<Folder> folders);
    }

}
