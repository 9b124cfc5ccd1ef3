/*
 * Runs a first-run guide of five full-screen images shown in an IndicatorViewPager, with one tab
 * view per image. Tapping the last page stores firstInstall as false. It then either opens
 * LoginActivity and finishes, or, when the isLogin extra is false, closes the current activity and
 * posts an event asking the main screen to show its merchant page. A click on fl_video goes
 * through finishGuide instead. The adapter reaches back into the activity for guideImages, the
 * inflater and fromLogin, so these must be ready before pages are built or tapped.
 */
package com.torridex.ddop_buyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.login.LoginActivity;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.event.MainActivityJumpFragmentEvent;
import com.torridex.ddop_buyer.mvp.Presenter;
import com.torridex.ddop_buyer.utils.AppManager;
import com.torridex.ddop_buyer.utils.SharedPreferencesUtil;
import com.torridex.ddop_buyer.widget.tabbar.Indicator;
import com.torridex.ddop_buyer.widget.tabbar.IndicatorViewPager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GuiderActivity extends BaseActivity{

    LayoutInflater inflater;

    @Bind(R.id.guide_viewPager)
    ViewPager viewPager;

    @Bind(R.id.guide_indicator)
    Indicator indicator;

    /**
     * Read from the isLogin extra and true when the extra is absent. It is read only when the last
     * page is tapped, so setting it after initViewPager in onCreate is still early enough.
     */
    boolean fromLogin;

    IndicatorViewPager indicatorViewPager;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // The fl_video click goes through finishGuide, which always finishes this screen.
            case R.id.fl_video:
                finishGuide();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider);
        ButterKnife.bind(this);
        findTitleHeaderBar().setVisibility(View.GONE);
        initViewPager();
        fromLogin = getIntent().getBooleanExtra("isLogin", true);

    }

    private void initViewPager() {
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Assigned before setAdapter, since the adapter's getViewForTab inflates with this inflater.
        inflater = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(pagerAdapter);

    }


    private void checkVideoFile() {

        File videoFile = getFileStreamPath(VIDEO_FILE_NAME);
        if (!videoFile.exists()) {
        }
    }

    /**
     * One name in app-private storage, used by openFileOutput and by getFileStreamPath, so both
     * calls refer to the same file.
     */
    public static final String VIDEO_FILE_NAME = "guider.mp4";



    private void finishGuide() {
        // firstInstall defaults to true, so the first call opens LoginActivity and clears the
        // flag; later calls only finish the guide.
        if (SharedPreferencesUtil.getBoolean(this, "firstInstall", true)) {
            SharedPreferencesUtil.putBoolean2(this, "firstInstall", false);
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    private void handleVideoFile(File videoFile) {
    }

    @NonNull
    private File copyVideoFile() {
        try {
            InputStream inputStream = null;
            FileOutputStream outputStream = openFileOutput(VIDEO_FILE_NAME, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int byteRead = 0;
            while ((byteRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteRead);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // I/O errors during copying are only printed. The outcome is decided here by whether the
        // file now exists, and a missing file raises a RuntimeException instead of returning.
        File videoFile = getFileStreamPath(VIDEO_FILE_NAME);
        if (!videoFile.exists()) {
            throw new RuntimeException("video file has problem, are you sure you have welcome_video.mp4 in res/raw folder?");
        }

        return videoFile;
    }


    private List<ImageView> images;
    /**
     * Five page backgrounds whose count drives getCount in GuidePagerAdapter; index 4, the last
     * one, is the page that ends the guide.
     */
    int[] guideImages = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3,
            R.mipmap.guide4, R.mipmap.guide5};

    /**
     * Built as a field initialiser before onCreate runs. It holds this activity so it can reach
     * guideImages, the inflater and fromLogin.
     */
    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new GuidePagerAdapter(this);


    /**
     * Serves images as pages, where each page object is the ImageView itself; this is why
     * isViewFromObject compares by identity and destroyItem casts the object back to a View.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;// 俩个对比就可以了
        }

        @Override

        public Object instantiateItem(ViewGroup container, int position) {
            Log.i(className, "instantiateItem position = " + position);
            ((ViewPager) container).addView(images.get(position));// 添加当前图片的view到container中
            return images.get(position);// 返回当前的view
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i(className, "destroyItem position = " + position);
            ((ViewPager) container).removeView((View) object);// 删除当前的view

        }

    }

    static class GuidePagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        final GuiderActivity activity;

        GuidePagerAdapter(GuiderActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.guideImages.length;
        }

        @Override
        public View getViewForTab(int position, View view, ViewGroup container) {
            if (view == null) {
                // Every tab uses the same tab_guide layout, and position does not change it; a
                // recycled view is returned unchanged.
                view = activity.inflater.inflate(R.layout.tab_guide, container, false);
            }

            return view;
        }

        @Override
        public View getViewForPage(int position, View view, ViewGroup container) {
            // A plain full-size View is created only when none is recycled. Its background is set
            // on every call, so a reused view shows the image for the new position.
            if (view == null) {
                view = new View(activity.getApplicationContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
            }
            view.setBackgroundResource(activity.guideImages[position]);
            // With five images this is position 4, and earlier positions get no listener here.
            if (position == activity.guideImages.length - 1) {
                view.setOnClickListener(new ExitGuideClickListener(this));
            }
            return view;
        }

        static class ExitGuideClickListener implements View.OnClickListener {
            final GuidePagerAdapter adapter;

            ExitGuideClickListener( GuidePagerAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public void onClick(View v) {
                // The flag is cleared before navigating, so both branches leave firstInstall
                // false.
                SharedPreferencesUtil.putBoolean2(adapter.activity, "firstInstall", false);
                // When fromLogin is true, LoginActivity opens and the guide finishes. Otherwise
                // AppManager closes the current activity, and MainActivity is asked through
                // EventBus to switch to PAGE_MERCHANT.
                if (adapter.activity.fromLogin) {
                    adapter.activity.startActivity(new Intent(adapter.activity, LoginActivity.class));
                    adapter.activity.finish();
                } else {
                    AppManager.finishCurrentActivity();
                    EventBus.getDefault().post(new MainActivityJumpFragmentEvent(MainActivity.PAGE_MERCHANT));
                }
            }
        }
    }
}
