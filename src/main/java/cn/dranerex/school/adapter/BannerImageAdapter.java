/*
 * Feeds a banner with image strings, making one full-size, center-cropped ImageView per page and
 * loading each string through Glide with rounded corners. onBindView picks the final URL from the
 * string's form. A string containing a particular image host gets an https prefix. A string
 * starting with http is used as is. Any other string is appended to API_RESOURCE_URL.
 */
package cn.dranerex.school.adapter;

import static cn.dranerex.school.BuildConfig.API_RESOURCE_URL;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

//你的自定义BannerAdapter构造函数，第一个参数是你的实体类数据 ， 第二个参数是BannerAdapter的泛型重载的ViewHolder
public class BannerImageAdapter extends BannerAdapter<String, BannerImageAdapter.BannerViewHolder> {

     public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    /**
     * Returns the same list reference that was passed to the constructor, not a copy.
     */
    public List<String> getmDatas(){
        return mDatas;
    }

    private List<String> mDatas;
    //构造方法中传入..
    public BannerImageAdapter(List<String> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.mDatas = mDatas;
    }

    //必须重写的方法
    @Override
    public BannerImageAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // 注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageAdapter.BannerViewHolder(imageView);
    }

    //必须重写的方法
    @Override
    public void onBindView(BannerImageAdapter.BannerViewHolder holder, String data, int position, int size) {
        if (holder.imageView != null) {
            if (data.contains("360buyimg.com")) {
                data = "https:"+data;

                // RoundedCorners(30) rounds the loaded bitmap with a 30-pixel radius, and all
                // three branches use the same radius.
                Glide.with(holder.itemView).load(data).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);

            }else {
                if (data.startsWith("http")){
                    Glide.with(holder.itemView).load(data).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);

                }else{
                    // A relative path such as "img/a.png" becomes API_RESOURCE_URL followed
                    // directly by "img/a.png"; no slash is inserted between them.
                    Glide.with(holder.itemView).load(API_RESOURCE_URL + data).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.imageView);

                }
            }

        }
    }

}
