/*
 * Lists a commodity's pictures through LIBBaseAdapter, all with the single item_image_fixed_height
 * layout. urlList mirrors every bean's picUrl in list order, and the constructor and setData both
 * rebuild it. convert takes each image's aspect ratio from the size parsed out of its picName, or
 * 0.66 if that fails. It loads the URL through Fresco, resized to screen width by screen width /
 * 0.66. Clicking an image opens ViewPagerActivity with the whole urlList and the clicked position.
 */
package com.torridex.ddop_buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.adapter.base.LIBBaseAdapter;
import com.torridex.ddop_buyer.adapter.base.ViewHolder;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.domain.ObjectiveImageListBean;
import com.torridex.ddop_buyer.utils.StringUtils;
import com.torridex.ddop_buyer.utils.WindowUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.ViewPagerActivity;

public class CommodityImagesAdapter extends LIBBaseAdapter<ObjectiveImageListBean> {

		WeakReference<BaseActivity> mActivity;
		ArrayList<String> urlList = new ArrayList<>();
		private int resizeWidth;
		private int resizeHeight;
		/**
		 * Width divided by height, used both for the default image shape and for the resize
		 * height.
		 */
		private float aspectRatio = 0.66f;

		public CommodityImagesAdapter(List<ObjectiveImageListBean> bigListBeen, BaseActivity activity) {
				super(bigListBeen);
				mActivity = new WeakReference<BaseActivity>(activity);
				for (ObjectiveImageListBean bean : bigListBeen) {
						urlList.add(bean.getPicUrl());
				}
				resizeWidth = WindowUtils.getScreenWidth((Context) activity);
				// On a 1080 px wide screen this gives 1080 / 0.66 = 1636.36, cast down to 1636 px.
				resizeHeight = (int) (resizeWidth / aspectRatio);
		}

		@Override
		public int getItemViewType(int position) {
				return 0;
		}

		@Override
		public int getViewTypeCount() {
				return 1;
		}

		@Override
		public int getLayoutId(ObjectiveImageListBean item, int position, int itemType) {
						return R.layout.item_image_fixed_height;
		}

		@Override
		public void convert(ViewHolder holder, final ObjectiveImageListBean item, final int position, int itemType) {
				final SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.iv);
				String url = item.getPicUrl();
				float[] size = StringUtils.parseImageSize(item.getPicName());
				// A size array of {800, 600} gives a ratio of 800 / 600 ≈ 1.33. A null array or
				// one of any other length falls back to 0.66.
				if (size != null && size.length == 2) {
						imageView.setAspectRatio(size[0] / size[1]);
				} else {
						imageView.setAspectRatio(aspectRatio);
				}
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
						.setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight))
						.build();
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setOldController(imageView.getController())
						.build();
				imageView.setController(controller);
				imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// Indexes into urlList line up with adapter positions only because
								// the list is rebuilt whenever the data changes. The activity must
								// still be alive when the click arrives.
								Intent intent = new Intent(mActivity.get().getContext(), ViewPagerActivity.class);
								intent.putExtra("current_item", position);
								intent.putStringArrayListExtra("photos", urlList);
								mActivity.get().startActivityForResult(intent, 1);
						}
				});
		}

		@Override
		public void setData(@NonNull List<ObjectiveImageListBean> data) {
				// Updates the adapter's data first, then rebuilds urlList from the same list so
				// the pager opens on the picture that was tapped.
				super.setData(data);
				urlList.clear();
				for (ObjectiveImageListBean bean : data) {
						urlList.add(bean.getPicUrl());
				}
		}
}
