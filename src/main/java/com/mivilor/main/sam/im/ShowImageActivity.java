/*
 * Shows a full-screen, swipeable gallery of every entry in the directory of the image path passed
 * as the "bigPath" intent extra. Entries are sorted by last-modified time, oldest first, and the
 * gallery opens on the passed image. initView builds the sorted FileInfo list and finds the start
 * index, and initData, which depends on that state, copies the paths into imgPathList, wires the
 * pager and fills the current/total counters. imgPathList is the same list the adapter reads. A
 * short tap closes the activity, and onDestroy recycles the bitmaps still held in the adapter's
 * view map. The pager's locked state is kept across recreation through the saved-state bundle.
 */
package com.mivilor.main.sam.im;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.sam.im.adapter.ImageViewPagerAdapter;
import com.mivilor.main.sam.im.view.PhotoViewPager;
import com.mivilor.main.sam.myclub.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ShowImageActivity extends MainActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Bundle key for the pager's lock flag, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String ISLOCKED_ARG = "isLocked";

    private PhotoViewPager viewPager;

    public int screenWidth = 0;
    public int screenHeight = 0;

    /**
     * Handed by reference to the adapter in initView and filled in initData, so pager positions
     * match imageFileList indexes.
     */
    private ArrayList<String> imgPathList;

    private TextView currentnum, totaltnum;

    private ImageViewPagerAdapter vpAdapter;
    /**
     * Position of the passed image in the sorted list; stays 0 when no entry matches.
     */
    private int currentIndex;
    private List<FileInfo> imageFileList;
    private int fileCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_show_image);

        // initView must run first, because initData reads imageFileList, fileCount and
        // currentIndex, which initView sets.
        initView();
        initData();
        actionBar.hide();

        // Restored after initData has attached the adapter; a fresh start leaves the pager's
        // default lock state.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            viewPager.setLocked(isLocked);
        }
    }

    private void initView() {
        imgPathList = new ArrayList<String>();
        viewPager = (PhotoViewPager) findViewById(R.id.im_show_image_viewpager);
        currentnum = (TextView) findViewById(R.id.im_show_image_currentnum);
        totaltnum = (TextView) findViewById(R.id.im_show_image_totaltnum);
        // The adapter gets the still-empty list; initData fills it before setAdapter, so getCount
        // is already correct when the pager first asks.
        vpAdapter = new ImageViewPagerAdapter(this, imgPathList);

        Intent intent = getIntent();
        if (intent != null) {

            String bigPath = intent.getStringExtra("bigPath");
            File bigImageFile = new File(bigPath);
            // Every directory entry is listed, including subdirectories and non-image files, and
            // each becomes a page.
            imageFileList = getFileOrderByTime(bigImageFile.getParent());
            fileCount = imageFileList.size();
            for (int i = 0; i < fileCount; i++) {
                FileInfo currentFile = imageFileList.get(i);
                // If several paths match, the last one in time order wins; a path built from the
                // same parent and name matches exactly.
                if (bigPath.endsWith(currentFile.path)) {
                    currentIndex = i;
                }
            }
        }
    }


    private void initData() {
        // With an empty or unreadable directory, no adapter is attached and the counters are left
        // unset.
        if (imageFileList != null && fileCount > 0) {
            // Counters are one-based: index 2 shows "3" of fileCount.
            currentnum.setText("" + (currentIndex + 1));
            totaltnum.setText("" + fileCount);
            for (int i = 0; i < fileCount; i++) {
                FileInfo currentFile = imageFileList.get(i);
                imgPathList.add(currentFile.path);
            }

            viewPager.setAdapter(vpAdapter);
            viewPager.setOnPageChangeListener(this);
            // Must follow setAdapter, since the pager can only move to a page its adapter
            // provides.
            viewPager.setCurrentItem(currentIndex);
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    float X = event.getX();
                    float Y = event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Records the down time and position, which the MOVE and UP branches
                            // compare against.
                            fir_time = System.nanoTime();
                            isClick = true;
                            MoveX = X;
                            MoveY = Y;
                            break;
                        case MotionEvent.ACTION_UP:
                            // nanoTime differences are divided by 1,000,000 to get milliseconds,
                            // so a touch of 95,000,000 ns counts as 95 ms and passes the 120 ms
                            // limit, provided it never strayed too far.
                            last_time = System.nanoTime();
                            // a short touch without noticeable movement closes the page
                            if ((last_time - fir_time) / 1000000 <= 120 && (last_time - fir_time) > 0 && isClick) {
                                Lg.i("ljs", "this is a click ");
                                finish();
                            } else {
                                Lg.i("ljs", "this is a click cancel");
                            }

                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Squared distance from the down point, with each axis truncated to
                            // int. With dx = 6 and dy = 9 it is 36 + 81 = 117 > 100, so the click
                            // is cancelled. Moving back within 10 px makes it a click again.
                            int trend = ((int) (MoveX - X)) * ((int) (MoveX - X)) + ((int) (MoveY - Y)) * ((int) (MoveY - Y));
                            if (trend > 100) {
                                isClick = false;
                            } else {
                                isClick = true;
                            }
                            break;
                        default:
                            break;
                    }

                    // Returning false leaves the event to the pager, so swiping still works
                    // alongside tap detection.
                    return false;

                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes reach the activity and close it.
        finish();
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the current-position counter changes; the total is set once in initData.
        currentnum.setText("" + (position + 1));
    }

    /**
     * When listFiles returns null, because the path is not a directory or cannot be read, an empty
     * list is returned.
     */
    public List<FileInfo> getFileOrderByTime(String parentFilePath) {
        // 按时间排列
        File parentFile = new File(parentFilePath);
        File[] files = parentFile.listFiles();
        if (files == null) {
            files = new File[0];
        }
        List<FileInfo> fileList = new ArrayList<FileInfo>();

        for (File file : files) {
            FileInfo fileInfo = new FileInfo();

            fileInfo.name = file.getName();
            fileInfo.path = file.getPath();
            fileInfo.lastModified = file.lastModified();
            fileList.add(fileInfo);
        }

        // Collections.sort is stable, so files with equal times keep their listFiles order.
        Collections.sort(fileList, new FileComparator());

        return fileList;
    }

    public class FileInfo {
        public String name;
        public String path;
        public long lastModified;
    }

    public class FileComparator implements Comparator<FileInfo> {
        @Override
        public int compare(FileInfo file1, FileInfo file2) {
            // Orders by ascending lastModified, so the oldest file comes first.
            if (file1.lastModified < file2.lastModified) {
                return -1;
            } else if (file1.lastModified == file2.lastModified) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void handleIntent() {

    }


    @Override
    public void onDestroy() {

        // Pages already destroyed stay in the map with recycled bitmaps, and the isRecycled check
        // skips them.
        Map<Integer, ImageView> viewMap = vpAdapter.getViewMap();
        for (Map.Entry<Integer, ImageView> viewEntry : viewMap.entrySet()) {
            ImageView view = viewEntry.getValue();
            if (view != null) {

                BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
                if (drawable != null) {
                    Bitmap bmp = drawable.getBitmap();
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }

            }
        }

        // Drops the adapter's map reference once its bitmaps are released.
        vpAdapter.setViewMap(null);


        super.onDestroy();

    }

    /**
     * Touch-tracking state kept between successive calls of the pager's touch listener.
     */
    long fir_time;
    long last_time;
    float MoveX;
    float MoveY;
    boolean isClick = true;

    /**
     * 检查 PhotoViewPager 是否激活
     */
    private boolean isViewPagerActive(){
        // The instanceof test is also false for null, so this returns true exactly when viewPager
        // is set.
        return (viewPager != null && viewPager instanceof PhotoViewPager);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The lock flag is saved only when the pager exists; otherwise onCreate falls back to
        // false.
        if(isViewPagerActive()){
            outState.putBoolean(ISLOCKED_ARG, viewPager.isLocked());
        }

        super.onSaveInstanceState(outState);
    }
}
