/*
 * Shows a full-screen, swipeable gallery of photos whose URI strings arrive in the launching
 * intent, opening at the requested index. onCreate copies the paths into photoPaths and hands that
 * same list to DraweePagerAdapter, which builds one zoomable Fresco view per page. setPhotos later
 * refills the list in place and tells the adapter to refresh. A single tap on any photo closes the
 * activity with a scale-out animation.
 */
package me.iwf.photopicker;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.torridex.ddop_buyer.R;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.photodraweeview.OnPhotoTapListener;
import me.iwf.photopicker.photodraweeview.PhotoDraweeView;
import me.iwf.photopicker.widget.CircleIndicator2;
import me.iwf.photopicker.widget.MultiTouchViewPager;

public class ViewPagerActivity extends AppCompatActivity  {

    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    private ArrayList<String> photoPaths;
    private int currentPosition;
    private String titleText;
    private String subtitleText;
    private String footerText;

    MultiTouchViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);


        // Defaults to 0 when the intent carries no index.
        int currentItem=getIntent().getIntExtra(EXTRA_CURRENT_ITEM,0);
        List<String> paths=getIntent().getStringArrayListExtra(EXTRA_PHOTOS);

        // With an empty list neither the indicator nor the pager is set up, so pager stays null.
        if(paths.size()>0) {
            CircleIndicator2 indicator = (CircleIndicator2) findViewById(R.id.indicator);
            indicator.setIndicatorLayoutGravity(CircleIndicator2.Gravity.CENTER);
            indicator.setIndicatorBackground(Color.WHITE);
            indicator.setIndicatorSelectedBackground(Color.WHITE);
            indicator.setIndicatorRadius(9);
            indicator.setIndicatorMode(CircleIndicator2.Mode.OUTSIDE);
            indicator.setIndicatorStroke(true);
            pager = (MultiTouchViewPager) findViewById(R.id.view_pager);
            // The adapter reads photoPaths, so setPhotos can replace its contents.
            photoPaths = new ArrayList<>(paths);
            pager.setAdapter(new DraweePagerAdapter(photoPaths));
            indicator.setViewPager(pager);

            // Called after setAdapter so the pager already knows its page count when moving to the
            // start page.
            pager.setCurrentItem(currentItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void setTexts(String title, String subtilte, String footer) {
        this.titleText = title;
        this.subtitleText = subtilte;
        this.footerText = footer;
    }

    /**
     * Needs onCreate to have attached the adapter, since it reaches it through pager; the list is
     * refilled rather than replaced because the adapter holds a reference to this same list.
     */
    public void setPhotos(List<String> photos, int currentIndex) {
        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
        }
        photoPaths.clear();
        photoPaths.addAll(photos);
        this.currentPosition = currentIndex;
        // Notifying before setCurrentItem lets the pager accept an index that only exists in the
        // new list.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(currentIndex);
    }


    public class DraweePagerAdapter extends PagerAdapter {

        private List<String> photos;

        public DraweePagerAdapter(List<String> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated with no parent, then added to the container below with full-size layout
            // parameters.
            final PhotoDraweeView  photoDraweeView=(PhotoDraweeView) View.inflate(getBaseContext(), R.layout.item_photodraweeview, null);

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(photos.get(position)));
            // Passing the view's current controller lets Fresco reuse it rather than build one
            // from scratch.
            controller.setOldController(photoDraweeView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null) {
                        return;
                    }
                    // Gives the zoom view the decoded image's pixel size so it can scale
                    // correctly; a null info is ignored.
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            photoDraweeView.setController(controller.build());

// 设置单击事件
            photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                    // Replaces the default exit animation with a scale-out, leaving the enter
                    // animation empty.
                    overridePendingTransition(0, R.anim.scale_center_out);
                }
            });
            // A failure to add is only logged; the view is still returned as the page key.
            try{
                container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }catch (Exception e){
                e.printStackTrace();
            }

            return photoDraweeView;
        }
    }

}
