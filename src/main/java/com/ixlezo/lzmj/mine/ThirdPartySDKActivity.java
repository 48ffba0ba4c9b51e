/*
 * Shows a scrolling disclosure page for the app's third-party components. Each entry lists its
 * provider, the data it touches, its purpose, how it is used, its sharing policy and its privacy
 * policy address. onCreate inflates the layout, wires the title and back button, builds an
 * in-memory list of SDKInfo records, and then hands that list to a RecyclerView through
 * SDKAdapter. The adapter keeps the same list reference and reads its size and items on demand.
 * SDKViewHolder turns each record into labelled lines of text.
 */
package com.ixlezo.lzmj.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlezo.lzmj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方SDK信息披露页面
 */
public class ThirdPartySDKActivity extends AppCompatActivity {

    /**
     * Looked up once in initRecyclerView and null before that call.
     */
    private RecyclerView rvSdkList;
    /**
     * Built by initSDKList and then shared by reference with the adapter, so the order in which
     * entries are added is the order they appear on screen.
     */
    private List<SDKInfo> sdkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise those lookups find
        // no views and the following calls fail on null.
        setContentView(R.layout.activity_third_party_sdk);

        // initSDKList must run before initRecyclerView, because the adapter is constructed with
        // sdkList. Swapping them would hand the adapter null, and getItemCount would throw a
        // NullPointerException on the first layout pass.
        initToolbar();
        initSDKList();
        initRecyclerView();
    }

    private void initToolbar() {
        TextView tvTitle = findViewById(R.id.tv_title);
        // The title is set in code, so it replaces whatever text the layout gives this view.
        tvTitle.setText("第三方SDK信息披露");

        // finish closes this activity, returning to the previous screen on the back stack.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    /**
     * Replaces any earlier list with a fresh one of hard-coded entries. Arguments must follow the
     * SDKInfo constructor order: name, provider, website, contact, data type, purpose, usage
     * method, sharing policy, privacy URL. Every parameter is a String, so swapping two still
     * compiles and silently shows text under the wrong label.
     */
    private void initSDKList() {
        sdkList = new ArrayList<>();

        // 1. 天地图 SDK
        sdkList.add(new SDKInfo(
                "天地图 SDK",
                "国家基础地理信息中心",
                "http://lbs.tianditu.gov.cn/",
                "position@tianditu.gov.cn",
                "位置信息（经纬度、海拔高度）",
                "提供地图展示、定位服务、路径规划、附近设施查询",
                "仅在用户授权后获取位置信息，用于地图标记、导航和紧急救援定位",
                "不共享给其他第三方，仅用于本App功能实现",
                "http://lbs.tianditu.gov.cn/privacy.html"
        ));

        // 2. GSYVideoPlayer 视频播放器
        sdkList.add(new SDKInfo(
                "GSYVideoPlayer 视频播放器",
                "CarGuo (GitHub开源项目)",
                "https://github.com/CarGuo/GSYVideoPlayer",
                "通过GitHub Issues联系",
                "设备信息（设备型号、系统版本）、网络状态信息",
                "提供应用内视频播放功能，支持多种视频格式和协议",
                "读取本地视频文件、缓冲网络视频流，不涉及个人隐私数据上传",
                "不收集、不存储、不共享任何个人信息，纯本地运行",
                "https://github.com/CarGuo/GSYVideoPlayer/blob/master/README.md"
        ));

        // 3. XXPermissions 权限请求框架
        sdkList.add(new SDKInfo(
                "XXPermissions 权限请求框架",
                "getActivity (GitHub开源项目)",
                "https://github.com/getActivity/XXPermissions",
                "通过GitHub Issues联系",
                "不收集任何个人信息",
                "简化Android运行时权限申请流程，提升用户体验",
                "仅在需要时调用系统权限对话框，由用户主动授权",
                "不收集、不存储、不共享任何信息",
                "https://github.com/getActivity/XXPermissions"
        ));

        // 4. Glide 图片加载框架
        sdkList.add(new SDKInfo(
                "Glide 图片加载库",
                "Bumptech (Google推荐)",
                "https://github.com/bumptech/glide",
                "通过GitHub Issues联系",
                "图片URL、缓存数据（本地存储）",
                "高效加载和显示网络图片、本地图片，支持缓存优化",
                "从服务器下载图片到本地缓存，减少流量消耗",
                "不向第三方传输个人信息，图片缓存存在本地设备",
                "https://github.com/bumptech/glide/wiki/Privacy-Policy"
        ));

        // 5. Retrofit + OkHttp 网络框架
        sdkList.add(new SDKInfo(
                "Retrofit + OkHttp 网络框架",
                "Square, Inc.",
                "https://square.github.io/retrofit/",
                "https://squareup.com/legal/privacy",
                "网络请求数据（API接口地址、请求参数）、设备IP地址",
                "与服务器进行数据通信，实现用户登录、数据同步等功能",
                "通过HTTPS加密传输数据，保障通信安全",
                "数据仅发送至本App自有服务器",
                "https://squareup.com/legal/privacy"
        ));

        // 6. 微信开放平台 SDK
        sdkList.add(new SDKInfo(
                "微信开放平台 SDK",
                "深圳市腾讯计算机系统有限公司",
                "https://open.weixin.qq.com/",
                "0755-83765566",
                "微信用户标识（OpenID）、昵称、头像（需用户授权）",
                "实现微信登录、分享功能，提升用户体验",
                "仅在用户点击微信登录时获取授权信息，用于账号绑定",
                "遵循微信隐私政策，不将信息共享给其他第三方",
                "https://weixin.qq.com/cgi-bin/readtemplate?lang=zh_CN&t=weixin_agreement&s=privacy"
        ));

        // 7. Vosk 离线语音识别
        sdkList.add(new SDKInfo(
                "Vosk 离线语音识别",
                "Alpha Cephei LLC",
                "https://alphacephei.com/vosk/",
                "contact@alphacephei.com",
                "音频数据（麦克风录音），仅在本地处理",
                "提供离线语音识别功能，用于关键词触发和语音交互",
                "音频数据完全在本地设备处理，不上传至任何服务器",
                "不收集、不存储、不共享任何音频数据，纯本地运行",
                "https://alphacephei.com/vosk/privacy"
        ));

        // 8. PictureSelector 图片选择器
        sdkList.add(new SDKInfo(
                "PictureSelector 图片选择器",
                "LuckSiege (GitHub开源项目)",
                "https://github.com/LuckSiege/PictureSelector",
                "通过GitHub Issues联系",
                "相册图片、相机拍摄照片（需用户授权）",
                "提供拍照、从相册选择图片功能，用于头像设置等场景",
                "仅在用户主动选择时访问相册或相机，不后台偷偷获取",
                "不上传、不共享任何图片数据，仅用于本App功能",
                "https://github.com/LuckSiege/PictureSelector"
        ));

        // 9. CalendarView 日历视图
        sdkList.add(new SDKInfo(
                "CalendarView 日历视图",
                "huanghaibin-dev (GitHub开源项目)",
                "https://github.com/huanghaibin-dev/CalendarView",
                "通过GitHub Issues联系",
                "不收集任何个人信息",
                "提供日历展示、日期选择功能",
                "纯UI组件，不涉及数据采集",
                "不收集、不存储、不共享任何信息",
                "https://github.com/huanghaibin-dev/CalendarView"
        ));

        // 10. PhotoView 图片缩放
        sdkList.add(new SDKInfo(
                "PhotoView 图片缩放",
                "chrisbanes (GitHub开源项目)",
                "https://github.com/chrisbanes/PhotoView",
                "通过GitHub Issues联系",
                "不收集任何个人信息",
                "提供图片双击缩放、拖拽功能",
                "纯UI组件，不涉及数据采集",
                "不收集、不存储、不共享任何信息",
                "https://github.com/chrisbanes/PhotoView"
        ));

        // 11. ZXing 二维码扫描
        sdkList.add(new SDKInfo(
                "ZXing 二维码/条形码扫描",
                "Google (Apache License 2.0)",
                "https://github.com/zxing/zxing",
                "https://policies.google.com/technologies/product-privacy",
                "相机画面（仅用于识别二维码，不保存）",
                "提供二维码扫描功能，用于扫码支付、信息获取等",
                "仅在扫描界面打开时调用相机，扫描完成后立即释放",
                "不保存、不上传任何相机画面内容",
                "https://policies.google.com/technologies/product-privacy"
        ));

        // 12. EventBus 事件总线
        sdkList.add(new SDKInfo(
                "EventBus 事件总线",
                "greenrobot (GitHub开源项目)",
                "https://github.com/greenrobot/EventBus",
                "通过GitHub Issues联系",
                "不收集任何个人信息",
                "简化组件间通信，提升代码可维护性",
                "纯内存消息传递，不涉及数据采集",
                "不收集、不存储、不共享任何信息",
                "https://github.com/greenrobot/EventBus"
        ));
    }

    /**
     * A RecyclerView draws nothing without a layout manager. LinearLayoutManager with just a
     * context stacks the items vertically.
     */
    private void initRecyclerView() {
        rvSdkList = findViewById(R.id.rv_sdk_list);
        rvSdkList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares sdkList rather than copying it. Any later change to the list must be
        // followed by an adapter notify call, or the screen and the count will disagree.
        rvSdkList.setAdapter(new SDKAdapter(sdkList));
    }

    // SDK信息实体类
    public static class SDKInfo {
        /**
         * Fields are set only in the constructor and exposed through getters with no setters, so a
         * record does not change once created.
         */
        private String sdkName;
        private String provider;
        private String website;
        private String contact;
        private String dataType;
        private String purpose;
        private String usageMethod;
        private String sharingPolicy;
        private String privacyUrl;

        /**
         * Arguments are stored exactly as given, with no null checks. A null value reaches bind,
         * where string concatenation renders it as the text "null".
         */
        public SDKInfo(String sdkName, String provider, String website, String contact,
                       String dataType, String purpose, String usageMethod,
                       String sharingPolicy, String privacyUrl) {
            this.sdkName = sdkName;
            this.provider = provider;
            this.website = website;
            this.contact = contact;
            this.dataType = dataType;
            this.purpose = purpose;
            this.usageMethod = usageMethod;
            this.sharingPolicy = sharingPolicy;
            this.privacyUrl = privacyUrl;
        }

        public String getSdkName() { return sdkName; }
        public String getProvider() { return provider; }
        public String getWebsite() { return website; }
        public String getContact() { return contact; }
        public String getDataType() { return dataType; }
        public String getPurpose() { return purpose; }
        public String getUsageMethod() { return usageMethod; }
        public String getSharingPolicy() { return sharingPolicy; }
        public String getPrivacyUrl() { return privacyUrl; }
    }

    // RecyclerView适配器
    static class SDKAdapter extends RecyclerView.Adapter<SDKAdapter.SDKViewHolder> {
        /**
         * The same list instance the activity built, not a copy.
         */
        private List<SDKInfo> sdkList;

        public SDKAdapter(List<SDKInfo> sdkList) {
            this.sdkList = sdkList;
        }

        @Override
        public SDKViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false lets the item take layout params sized
            // for the RecyclerView while leaving attachment to RecyclerView itself. Attaching here
            // would add the view twice and throw.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sdk_info, parent, false);
            return new SDKViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SDKViewHolder holder, int position) {
            // RecyclerView supplies a position from 0 to getItemCount() minus one, so the get call
            // stays in range while the list is unchanged.
            holder.bind(sdkList.get(position));
        }

        @Override
        public int getItemCount() {
            // Read live from the shared list on every call.
            return sdkList.size();
        }

        /**
         * Caches the seven label views so findViewById runs once per inflated item rather than on
         * every rebind. Holders are recycled, so one holder shows different records over time.
         */
        static class SDKViewHolder extends RecyclerView.ViewHolder {
            private TextView tvSdkName;
            private TextView tvProvider;
            private TextView tvDataType;
            private TextView tvPurpose;
            private TextView tvUsageMethod;
            private TextView tvSharingPolicy;
            private TextView tvPrivacyLink;

            public SDKViewHolder(View itemView) {
                super(itemView);
                // Each id must exist in item_sdk_info. A missing one leaves its field null, and
                // bind then throws on setText.
                tvSdkName = itemView.findViewById(R.id.tv_sdk_name);
                tvProvider = itemView.findViewById(R.id.tv_provider);
                tvDataType = itemView.findViewById(R.id.tv_data_type);
                tvPurpose = itemView.findViewById(R.id.tv_purpose);
                tvUsageMethod = itemView.findViewById(R.id.tv_usage_method);
                tvSharingPolicy = itemView.findViewById(R.id.tv_sharing_policy);
                tvPrivacyLink = itemView.findViewById(R.id.tv_privacy_link);
            }

            /**
             * Every call overwrites all seven texts, so a recycled holder never keeps text from
             * its previous record. Each line is a fixed prefix joined to one field; for example, a
             * data type of "X" shows as "🔍 收集信息：X".
             */
            public void bind(SDKInfo info) {
                tvSdkName.setText("📦 " + info.getSdkName());
                tvProvider.setText("提供方：" + info.getProvider());
                tvDataType.setText("🔍 收集信息：" + info.getDataType());
                tvPurpose.setText("🎯 使用目的：" + info.getPurpose());
                tvUsageMethod.setText("⚙️ 使用方式：" + info.getUsageMethod());
                tvSharingPolicy.setText("🔒 共享政策：" + info.getSharingPolicy());
                // The privacy policy address is shown as plain prefixed text, just like the other
                // fields.
                tvPrivacyLink.setText("📄 查看隐私政策：" + info.getPrivacyUrl());

                tvPrivacyLink.setOnClickListener(v -> {
                });
            }
        }
    }
}
