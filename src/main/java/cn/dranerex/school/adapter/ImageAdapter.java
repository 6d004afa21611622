/*
 * Feeds a banner with BannerListResp items, making one full-size, center-cropped ImageView per
 * page. Each item's banner URL is appended to API_RESOURCE_URL and loaded through Glide with
 * 30-pixel rounded corners.
 */
package cn.dranerex.school.adapter;

import static cn.dranerex.school.BuildConfig.API_RESOURCE_URL;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dranerex.school.communication.response.BannerListResp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

//你的自定义BannerAdapter构造函数，第一个参数是你的实体类数据 ， 第二个参数是BannerAdapter的泛型重载的ViewHolder
public class ImageAdapter extends BannerAdapter<BannerListResp, ImageAdapter.BannerViewHolder> {

     public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;


        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    //构造方法中传入..
    public ImageAdapter(List<BannerListResp> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
    }

    //必须重写的方法
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        // Built in code rather than inflated, so the holder's itemView is the ImageView itself and
        // the null check in onBindView never fails.
        ImageView imageView = new ImageView(parent.getContext());
        // 注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    //必须重写的方法
    @Override
    public void onBindView(BannerViewHolder holder, BannerListResp data, int position, int size) {
        if (holder.imageView != null) {
            // getBannerUrl is always treated as a relative path; a value that already starts with
            // http would still get API_RESOURCE_URL in front.
            Glide.with(holder.itemView).load(API_RESOURCE_URL + data.getBannerUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);
        }
    }
}
