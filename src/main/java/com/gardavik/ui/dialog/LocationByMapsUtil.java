/*
 * Lets the user pick a map app from a centered dialog and passes the stored destination address to
 * that app as a URI. showMapsDialog checks the address and the option list, saves the address in
 * mAddress, then builds a TDialog whose RecyclerView lists the entries from getMaps. A tap is
 * routed by the label's text to baidu() or gaode(), which read mAddress and appName to build and
 * start an Intent. The dialog is dismissed only when that launch returns without throwing.
 * isAvilible is a separate static check of whether a given package is installed.
 */
package com.gardavik.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.ToastUtil;
import com.gardavik.ui.R;
import com.gardavik.ui.dialog.base.BindViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LocationByMapsUtil {
    private Context mContext;
    /**
     * Filled once in the constructor from getMaps and shared with both the dialog's adapter and
     * its click handler, so a tapped position indexes this same list.
     */
    final List<String> maps;
    /**
     * Assigned at the start of each showMapsDialog call, before validation, so it is overwritten
     * even when an empty address is rejected; baidu and gaode read it later, when a tap fires.
     */
    private String mAddress;
    /**
     * Sent unencoded as the source-application parameter in both map URIs.
     */
    private String appName;

    public LocationByMapsUtil(Context context) {
        mContext = context;
        maps = getMaps();
        appName = "示例应用";
    }

    /**
     * Kept in a field so the click listener created inside the bind callback can dismiss the
     * dialog it belongs to.
     */
    TDialog tDialog;

    public void showMapsDialog(final FragmentActivity activity, String address) {
        mAddress = address;
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show("目的地不能为空");
            return;
        }
        if (maps == null || maps.isEmpty()) {
            ToastUtil.show("手机上未安装地图应用");
            return;
        }
        // The dialog is centered, 60% of the screen width and uses a fade animation; if the layout
        // has no view with id rv_unit, the list is simply not set up.
        tDialog = new TDialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_list_layout)
                .setDialogAnimationRes(R.style.animate_dialog_fade)
                .setGravity(Gravity.CENTER)
                .setScreenWidthAspect(activity, 0.6f)
                .setOnBindViewListener((BindViewHolder viewHolder) -> {
                    RecyclerView recyclerView = viewHolder.getView(R.id.rv_unit);
                    if (recyclerView != null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        ItemAdapter adapter = new ItemAdapter(maps);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position, String content) {
                                // Matching is by substring of the label, so an entry that contains
                                // neither keyword does nothing when tapped.
                                String nav = maps.get(position);
                                if (!TextUtils.isEmpty(nav)) {
                                    if (nav.contains("百度")) {
                                        //启动百度地图
                                        try {
                                            // startActivity throws, typically
                                            // ActivityNotFoundException, when no app handles the
                                            // URI; the catch then shows a not-installed toast, and
                                            // because dismiss is skipped the dialog stays open for
                                            // another choice.
                                            baidu();
                                            tDialog.dismiss();
                                        } catch (Exception e) {
                                            ToastUtil.show("百度地图应用未安装");
                                        }
                                    } else if (nav.contains("高德")) {
                                        //启动高德
                                        try {
                                            gaode();
                                            tDialog.dismiss();
                                        } catch (Exception e) {
                                            ToastUtil.show("高德地图应用未安装");
                                        }
                                    }
                                }
                            }
                        });

                    }
                })
                .create()
                .show();
    }


    /**
     * Returns a new fixed two-entry list on each call; onClick matches on these labels' text, so a
     * renamed label must keep its keyword.
     */
    public List<String> getMaps() {
        List<String> maps = new ArrayList<>();
        maps.add("百度地图");
        maps.add("高德地图");
        return maps;
    }

    /**
     * 启动百度地图
     */

    final void baidu() {

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The address is URI-encoded so spaces, '&' or non-ASCII characters stay inside the
        // address parameter, e.g. "A&B" becomes "A%26B"; appName is not encoded.
        intent.setData(Uri.parse("baidumap://map/geocoder?src=" + appName + "&address=" + Uri.encode(mAddress)));

        mContext.startActivity(intent);
    }

    /**
     * 启动高德地图
     */
    final void gaode() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("androidamap://poi?sourceApplication=" + appName + "&keywords=" + Uri.encode(mAddress) + "&dev=0"));
        mContext.startActivity(intent);
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Copies every installed package name into a list and then checks membership; if
            // getInstalledPackages returns null, the list stays empty and the result is false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

}
