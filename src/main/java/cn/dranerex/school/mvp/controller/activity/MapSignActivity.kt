/*
 * Shows a Baidu map centred on the check-in point from the "coord" extra, with a 100 m circle
 * around it, and lets the user sign in with a face photo. configView must run first: it reads the
 * intent extras and sets latLng, which initMapRange and the location listener both use. If the
 * user has not signed yet, initUserLocation polls the device position every second and enables the
 * sign button only inside the circle. Confirming the dialog opens the camera, and the photo path
 * goes to the presenter's modify with cpId. The presenter answers through completeSignUp, and the
 * lifecycle overrides forward to the MapView.
 */
package cn.dranerex.school.mvp.controller.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

import cn.dranerex.school.R
import cn.dranerex.school.base.context.BaseActivity
import cn.dranerex.school.base.context.doOnBackPressedEvent
import cn.dranerex.school.mvp.contract.MapSignContract
import cn.dranerex.school.mvp.controller.dialog.CustomDialog
import cn.dranerex.school.mvp.presenter.MapSignPresenter

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.galvebex.baselibrary.alias.PictureSelectorUtils
import com.galvebex.baselibrary.utils.Debuger
import com.galvebex.baselibrary.utils.ToastUtils
import com.galvebex.baselibrary.views.drawableRes
import com.luck.picture.lib.entity.LocalMedia

class MapSignActivity : BaseActivity<MapSignContract.View, MapSignContract.Presenter>(),
    MapSignContract.View {
    /**
     * Map taken from the MapView in configView; the location callback does nothing while it is
     * null.
     */
    private var bdMap: BaiduMap? = null
    /**
     * Parsed as "longitude,latitude": index 1 becomes latitude and index 0 longitude, so
     * "116.40,39.91" gives LatLng(39.91, 116.40).
     */
    private var coord: String? = null
    private var latLng: LatLng? = null
    private var mLocationClient: LocationClient? = null
    /**
     * Read from the "isSign" extra with a default of 0; only the value 1 is treated as already
     * signed.
     */
    private var isSign: Int? = 0
    private var cpId: String? = null
    private var learnId: String? = null
    private var cpAdress: String? = null
    override fun initPresenter(): MapSignPresenter {
        return MapSignPresenter()
    }

    override fun getLayoutId() = R.layout.activity_map_sign

    override fun initData() {

    }

    override fun configView() {
        findViewById<TextView>(R.id.title_component).setText("面授打卡")
        //左侧返回按钮
        val leftIv = try {
            // Any exception from this lookup gives null, so the safe call below skips setting the
            // icon.
            findViewById<View>(2131297865)
        } catch (e: Exception) {
            null
        } as TextView?
        leftIv?.drawableRes(R.mipmap.icon_zuojiantou)
        doOnBackPressedEvent(2131297865)
        isSign = intent.getIntExtra("isSign", 0)
        cpId = intent.getStringExtra("cpId")
        learnId = intent.getStringExtra("learnId")
        coord = intent.getStringExtra("coord")
        cpAdress = intent.getStringExtra("cpAdress")
        bdMap = findViewById<MapView>(R.id.bd_map).map
        bdMap?.uiSettings?.setAllGesturesEnabled(false)
        val mDoubles = coord?.split(",")
        val val1 = mDoubles?.get(1)?.toDouble()
        val val0 = mDoubles?.get(0)?.toDouble()
        latLng = LatLng(
            val1!!, val0!!
        )
        @ColorInt var mColor: Int = Color.BLACK
        // Keeps the colour and scales alpha by 0.4: black's 255 becomes 102, giving a 40%-opaque
        // black status background.
        mColor = Color.argb(
            (Color.alpha(mColor) * 0.4f).toInt(),
            Color.red(mColor),
            Color.green(mColor),
            Color.blue(mColor)
        ) //返回带透明度的颜色
        findViewById<TextView>(R.id.tv_status).setBackgroundColor(mColor)
        // Must come after latLng is assigned, because the camera target, marker and circle all use
        // it.
        initMapRange()
        // An already-signed visit only shows the address and a disabled button; no location
        // tracking is started.
        if (isSign == 1) {
            findViewById<TextView>(R.id.tv_status).setText("上课地址:$cpAdress\n已完成签到")
            findViewById<TextView>(R.id.tv_sign).setEnabled(false)
        } else {
            findViewById<TextView>(R.id.tv_sign).setOnClickListener {
                // The sign button only opens a confirm dialog, and only the confirm action goes on
                // to signUp.
                CustomDialog.Builder(this)
                    .setContentView(R.layout.dialog_training_tips_layout)
                    .setText(R.id.tv_content, "签到需要拍摄人脸照片")
                    .addAction(R.id.tv_left, "取消") { _ ->

                    }
                    .addAction(R.id.tv_right, "确认") { _ ->
                        signUp()
                    }.show()
            }
            findViewById<TextView>(R.id.tv_sign).setEnabled(true)
            initUserLocation()
        }
    }

    fun initUserLocation() { //在地图上添加Marker，并显示
        val mDoubles = coord?.split(",")
        val val1 = mDoubles?.get(1)?.toDouble()
        val val0 = mDoubles?.get(0)?.toDouble()
        // The user marker starts at (0.0, 0.0) and is moved to the real position by the first
        // location fix.
        val latLng = LatLng(
            0.0, 0.0
        )
        //构建Marker图标
        val bitmap: BitmapDescriptor = BitmapDescriptorFactory
            .fromResource(R.mipmap.alert_mg_i)
        //构建MarkerOption，用于在地图上添加Marker
        val option: OverlayOptions = MarkerOptions()
            .position(latLng)
            .icon(bitmap)
        //在地图上添加Marker，并显示
        val userMK = bdMap?.addOverlay(option) as Marker
        // Privacy consent is set before the LocationClient is built.
        LocationClient.setAgreePrivacy(true)
        mLocationClient = LocationClient(this);
        val option1 = LocationClientOption()
        option1.isOpenGps = true; // 打开gps
        // Fixes are requested as bd09ll latitude and longitude.
        option1.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 1000 ms, so the range check below repeats about once a second.
        option1.setScanSpan(1000);
        mLocationClient!!.setLocOption(option1);
        mLocationClient!!.registerLocationListener(object : BDAbstractLocationListener() {
            // Runs on every fix, so the button is enabled and disabled again as the user moves in
            // and out of range.
            override fun onReceiveLocation(bdLocation: BDLocation) {
                if (bdMap == null) {
                    return
                }
                val mLatLng = LatLng(
                    bdLocation.latitude, bdLocation.longitude
                )
                userMK.setPosition(mLatLng)
                Debuger.print(
                    "local :" +
                            bdLocation.longitude + "," + bdLocation.latitude
                )
                // The 100 here is metres and matches the circle radius in initMapRange; a fix 150
                // m from latLng returns false and disables the button.
                val isInRange: Boolean = SpatialRelationUtil.isCircleContainsPoint(
                    this@MapSignActivity.latLng,
                    100, mLatLng
                )
                if (isInRange) {
                    findViewById<TextView>(R.id.tv_status).setText("上课地址:$cpAdress\n已在签到范围,可以正常签到")
                    findViewById<TextView>(R.id.tv_sign).setEnabled(true)
                    Debuger.print("在范围")
                } else {
                    findViewById<TextView>(R.id.tv_status).setText("上课地址:$cpAdress\n 不在签到范围,请前往签到")
                    findViewById<TextView>(R.id.tv_sign).setEnabled(false)
                    Debuger.print("超出范围")
                }
            }
        });
        mLocationClient!!.start()
    }

    /**
     * Centres the map on the check-in point at zoom 19, adds its marker, and draws the sign-in
     * circle.
     */
    fun initMapRange() {
        // 设置地图中心点
        val mapStatus = MapStatus.Builder()
            .target(latLng)
            .zoom(19f)
            .build()
        val update = MapStatusUpdateFactory.newMapStatus(mapStatus)
        bdMap?.setMapStatus(update)
        val bitmap: BitmapDescriptor = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_danxuan_red)
        //构建MarkerOption，用于在地图上添加Marker
        val option: OverlayOptions = MarkerOptions()
            .position(latLng)
            .icon(bitmap)
        //在地图上添加Marker，并显示
        bdMap?.addOverlay(option)
        val circleOptions = CircleOptions()
            .center(latLng)
            .radius(100)
        // Alpha 255 scaled by 0.4 gives 102, so the circle is a semi-transparent red over the map.
        val fillColor = Color.parseColor("#F76F6F")
        @ColorInt var mColor: Int = fillColor
        mColor = Color.argb(
            (Color.alpha(mColor) * 0.4f).toInt(),
            Color.red(mColor),
            Color.green(mColor),
            Color.blue(mColor)
        ) //返回带透明度的颜色
        bdMap?.addOverlay(circleOptions.fillColor(mColor))
    }

    fun signUp() {
        // Only the first captured item is used, and its realPath is sent with cpId.
        PictureSelectorUtils.openCamera(this) {
            if (it.isNotEmpty()) {
                val localMedia = it.first()
                mPresenter?.modify(localMedia!!.realPath, "$cpId") { response ->
                }
            }
        }
    }

    /**
     * Called by the presenter once sign-in succeeds; shows a toast and closes the screen.
     */
    override fun completeSignUp() {
        ToastUtils.showShort("签到成功")
        finish()
    }

    /**
     * A second way in for the photo: a result with request code 101 carries a LocalMedia list
     * under "extra_result_media", and the first item's path is sent.
     */
    override fun onActivityResult(data: Intent?, requestCode: Int, resultCode: Int) {
        super.onActivityResult(data, requestCode, resultCode)
        Debuger.print(
            "onActivityResult ---$data---$requestCode---$resultCode"
        )
        if (data == null) return
        if (requestCode == 101) {
            val localMedia = data.getSerializableExtra("extra_result_media") as? MutableList<LocalMedia>
            localMedia?.let {
                val localMedia = it.first()
                Debuger.print("111:" + localMedia.getPath())
                mPresenter?.modify(localMedia.getPath(), "$cpId") { response ->
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.bd_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.bd_map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.bd_map).onDestroy()
        bdMap?.setMyLocationEnabled(false)
        // Stops the periodic fixes so that the listener no longer updates this screen after it is
        // destroyed.
        mLocationClient?.stop()
    }
}
