/*
 * Shows service contacts in a banner, one inflated item_feedback_banner page per
 * ServicePersonResp, with a phone line and a title:name line. Tapping the phone text opens the
 * dialer with that number filled in. The dial activity is started from the context captured in
 * onCreateHolder, so a holder must be created before any click can work.
 */
package cn.dranerex.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dranerex.school.R;
import cn.dranerex.school.communication.response.ServicePersonResp;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

//你的自定义BannerAdapter构造函数，第一个参数是你的实体类数据 ， 第二个参数是BannerAdapter的泛型重载的ViewHolder
public class FeekbackBannerAdapter extends BannerAdapter<ServicePersonResp, FeekbackBannerAdapter.BannerViewHolder> {

     public class BannerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_service_phone;
        ImageView imageView;
        TextView tv_service_teacher;

         public BannerViewHolder(View itemView) {
             super(itemView);
             // Views are looked up once per holder, so onBindView only sets text and listeners.
             tv_service_phone = (TextView) itemView.findViewById(R.id.tv_service_phone);
             imageView = (ImageView) itemView.findViewById(R.id.cl_layout);
             tv_service_teacher = (TextView) itemView.findViewById(R.id.tv_service_teacher);

         }
    }

    public List<ServicePersonResp> getmDatas(){
        return mDatas;
    }

    private Context context;
    private Integer position1;
    private List<ServicePersonResp> mDatas;
    //构造方法中传入..
    public FeekbackBannerAdapter(List<ServicePersonResp> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.mDatas = mDatas;
    }

    //必须重写的方法
    @Override
    public FeekbackBannerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        // Kept in a field for the click handler; each new holder overwrites it with its own
        // parent's context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_banner, parent, false);

        // 注意，必须设置为match_parent，这个是viewpager2强制要求的
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FeekbackBannerAdapter.BannerViewHolder(view);
    }

    //绑定
    @Override
    public void onBindView(FeekbackBannerAdapter.BannerViewHolder holder, ServicePersonResp data, int position, int size) {
        Log.d("CCC", "onBindView: "+data);
        // Binding is skipped when the cl_layout lookup found nothing, even though only the two
        // text views are filled.
        if (holder.imageView != null) {
            SpannableString spannableString;
            spannableString = new SpannableString("服务热线："+data.getPhonenumber());
            holder.tv_service_phone.setText(spannableString);
            // For a title T and a user name N the text reads "T:N"; through string concatenation,
            // a null part shows as "null".
            holder.tv_service_teacher.setText(data.getTeachTitle()+":"+data.getUserName());

            holder.tv_service_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    // ACTION_DIAL only opens the dialer with the number taken from the tel: URI;
                    // the user still places the call.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + data.getPhonenumber()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
