/*
 * Shows one tab of the current user's product list, where the tab string picks the server filters,
 * with paged loading, pull-to-refresh and per-item actions to edit, restock, list, delist, delete
 * or view. Requests go through GoodsManagerPresenter, and page results come back through onSuccess
 * and onFail, which treat pageNumber as the next page to fetch and choose between replacing,
 * appending or showing the empty view. Tab values are pushed to mListCallBack. Actions that move
 * an item into another tab set a SharedPreferences flag, so that tab reloads the next time it
 * becomes visible.
 */
package com.gardavik.online.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.activity.mine.ReplenishmentActivity;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.activity.publish.PublishActivity;
import com.gardavik.online.activity.shop.OpenShopActivity;
import com.gardavik.online.adapter.GoodsManagerAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.presenter.GoodsManagerPresenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.UserManager;
import com.luck.picture.lib.PictureSelector;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */
public class GoodsManagerFragment extends BaseFragment<GoodsManagerPresenter> implements GoodsManagerPresenter.GoodsManagerUi
  , GoodsManagerAdapter.GoodsManagerListener
{
  private CustomRefreshLayout mCustomRefreshLayout;
  private RecyclerView mMRecyclerView;
  /**
   * Next page to request; while it is 1, the next successful load replaces the list, and each
   * non-empty page advances it by one.
   */
  private int pageNumber = 1;
  /**
   * Backing list handed to the adapter in initView; page results are cleared from and appended to
   * this list.
   */
  private List<ProductEntity> mProductList = new ArrayList<>();
  private GoodsManagerAdapter mManagerAdapter;
  /**
   * Row picked for edit or restock, read again in dataIntent when the result comes back.
   */
  private int mCurrentPosition;
  /**
   * One of 下架, 在售, 审核中, 被驳回; it selects the request filters, the refresh-flag key and which tab
   * value a delete adjusts.
   */
  private String mTabType;
  private LoadingView mLoadingView;
  /**
   * Receives tab values: four server totals after each page, or five signed entries after an item
   * action.
   */
  private IByValueCallBack<List<Integer>> mListCallBack;

  public GoodsManagerFragment()
  {
  }

  /**
   * Also stores the tab in the arguments, because Android recreates fragments through the
   * no-argument constructor and initView reads the tab back from there.
   */
  public GoodsManagerFragment(String tabType)
  {
    mTabType =tabType;
    Bundle bundle = new Bundle();
    bundle.putString("tabType", tabType);
    setArguments(bundle);
  }

  public void setListCallBack(IByValueCallBack<List<Integer>> listCallBack)
  {
    this.mListCallBack =listCallBack;
  }

  /**
   * Builds the request for page pageNumber with 15 items, mapping the tab to a code and the code
   * to the nIsMarketable and nCheckStatus filters; for example, 审核中 gives code 1 and sends
   * nIsMarketable 0 with nCheckStatus 0.
   */
  public NetParams getParams()
  {
    String userId = UserManager.getInstance().getUser().getUserId();
    byte res = -1;
    switch (mTabType)
    {
      case "下架":
        res = 3;
        break;
      case "在售":
        res = 0;
        break;
      case "审核中":
        res = 1;
        break;
      case "被驳回":
        res = 2;
        break;
      default:
        break;
    }
    switch (res)
    {
      case 0:
        return NetParams.crete()
          .add("pageNumber", String.valueOf(pageNumber))
          .add("pageSize", String.valueOf(15)).add("nProductCategory", "")
          .add("nIsMarketable", "1")
          .add("nCheckStatus", "1")
          .add("userId", userId);
      case 1:
        return NetParams.crete()
          .add("pageNumber", String.valueOf(pageNumber))
          .add("pageSize", String.valueOf(15)).add("nProductCategory", "")
          .add("nIsMarketable", "0")
          .add("nCheckStatus", "0")
          .add("userId", userId);
      // 被驳回 filters on nCheckStatus 2 alone and leaves nIsMarketable out.
      case 2:
        return NetParams.crete()
          .add("pageNumber", String.valueOf(pageNumber))
          .add("pageSize", String.valueOf(15)).add("nProductCategory", "")
          .add("nCheckStatus", "2").add("userId", userId);
      case 3:
        return NetParams.crete()
          .add("pageNumber", String.valueOf(pageNumber))
          .add("pageSize", String.valueOf(15)).add("nProductCategory", "")
          .add("nIsMarketable", "0")
          .add("nCheckStatus", "1")
          .add("userId", userId);
      // An unmatched tab keeps code -1 and sends only paging, with no userId or status filters.
      default:
        return NetParams.crete().add("pageNumber", String.valueOf(pageNumber)).add("pageSize", String.valueOf(15));
    }
  }

  @Override
  public int getContentView()
  {
    return R.layout.fragment_goods_manager_layout;
  }

  @Override
  public GoodsManagerPresenter onCreatePresenter()
  {
    return new GoodsManagerPresenter(this);
  }

  @Override
  public void initView()
  {
    // Reading the tab from the arguments covers both constructors.
    mTabType = getArguments().getString("tabType");
    mCustomRefreshLayout = (CustomRefreshLayout) findViewById(R.id.customRefreshLayout);
    mMRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
    mLoadingView = (LoadingView) findViewById(R.id.loadingView);
    mMRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    // The adapter gets mProductList itself, the same list that onSuccess and failShow later
    // change.
    mManagerAdapter = new GoodsManagerAdapter(mProductList);
    mManagerAdapter.setOnRvItemListener(this);
    mMRecyclerView.setAdapter(mManagerAdapter);
    mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
    {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout)
      {
        // Load-more asks for the current pageNumber, which is already one past the last page
        // shown.
        mPresenter.getMeProductList(getParams());
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout)
      {
        // Resetting to 1 makes onSuccess replace the list instead of appending to it.
        pageNumber = 1;
        mPresenter.getMeProductList(getParams());
      }
    });
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onVisible(boolean isVisible)
  {
    super.onVisible(isVisible);
    // Each time the tab becomes visible: the initial load while no page has come, and the
    // refresh-flag check.
    if (isVisible)
    {
      // pageNumber still at 1 means no page has been added yet, so the first page is requested.
      if (pageNumber ==1)
      {
        mPresenter.getMeProductList(getParams());
      }
      refreshData(getPageValue());
    }
  }

  /**
   * Maps the tab to the SharedPreferences key that other tabs set after moving an item here; an
   * unmatched tab returns the empty string.
   */
  private String getPageValue()
  {
    String keyValue ="" ;
    byte res = -1;
    switch (mTabType)
    {
      case "下架":
        res = 3;
        break;
      case "在售":
        res = 0;
        break;
      case "审核中":
        res = 1;
        break;
      case "被驳回":
        res = 2;
        break;
      default:
        break;
    }
    switch (res)
    {
      case 0:
        keyValue ="isRefreshShopOnSale";
        break;
      case 1:
        keyValue ="isRefreshShopUnderReview";
        break;
      case 2:
        keyValue ="isRefreshShopOutOfCourt";
        break;
      case 3:
        keyValue ="isRefreshShopShelves";
        break;
    }
    return keyValue;
  }

  /**
   * When the tab's flag is set, reloads from page 1 only if pages are already shown; at pageNumber
   * 1 the request from onVisible is already under way, so a second one is skipped. The flag is
   * cleared in both cases, so it acts once.
   */
  private void refreshData(String key)
  {
    if (SharePreferenceUtil.getBoolean(key,false))
    {
      if (pageNumber>1)
      {
        pageNumber =1;
        mPresenter.getMeProductList(getParams());
      }
      SharePreferenceUtil.setBoolean(key,false);
    }
  }

  @Override
  public void initDataFragment()
  {

  }


  @Override
  public LifecycleProvider getLifecycleProvider()
  {
    return this;
  }

  /**
   * Passing false hides the list and shows the empty-shop view, whose action opens the publish
   * flow.
   */
  private void showContent(boolean isShow)
  {
    if (isShow)
    {
      mCustomRefreshLayout.setVisibility(View.VISIBLE);
      mLoadingView.hide();
    } else
    {
      mCustomRefreshLayout.setVisibility(View.GONE);
      mLoadingView.showEmpty(LoadingView.Level.EMPTY_EMPTY_SHOP, view ->
      {
        gotoPublish();
      });
    }
  }

  /**
   * 去发布
   */
  private void gotoPublish()
  {
    // Checked in order: network, then login, then whether the store is opened. Each failed check
    // sends the user to the matching screen instead of publishing.
    if (!NetworkUtil.isNetConnected(mContext))
    {
      ToastUtil.showNetError();
      return;
    }
    if (UserManager.getInstance().isLogin())
    {
      if (StoreUtil.getInstance().isOpened())
      {
        PublishActivity.startActivity(mContext, -6, "-1", null);
      } else
      {
        OpenShopActivity.startActivity(mContext);
      }
    } else
    {
      LoginActivity.startActivity(mContext);
    }
  }

  /**
   * Only AdapterListEntity responses are handled; any other result object is ignored.
   */
  @Override
  public void onSuccess(Object obj)
  {
    if (obj instanceof ProductEntity.AdapterListEntity)
    {
      ProductEntity.AdapterListEntity adapterListEntity = (ProductEntity.AdapterListEntity) obj;
      if (adapterListEntity != null)
      {
        // Tab totals are sent before the list check, so they update even when this page is empty.
        setTabData(adapterListEntity);
        if (adapterListEntity.getList() != null && adapterListEntity.getList().size() > 0)
        {
          showContent(true);
          // Page 1 replaces the list and ends the pull-to-refresh; later pages end load-more and
          // append.
          if (pageNumber == 1)
          {
            mProductList.clear();
            mCustomRefreshLayout.finishRefresh(true);
          } else
          {
            mCustomRefreshLayout.finishLoadMore(true);
          }
          mProductList.addAll(adapterListEntity.getList());
          mManagerAdapter.setDataListNotify(mProductList);
          // Advancing only after a non-empty page leaves pageNumber unchanged on an empty one. For
          // example, after pages 1 and 2 load, pageNumber is 3 and the next load-more asks for
          // page 3.
          pageNumber++;
        } else
        {
          // An empty page is handled like a failure: the empty view on page 1, no-more-data after
          // that.
          failShow();
        }
      } else
      {
        failShow();
      }
    }
  }

  /**
   * 跳转登录
   */
  @Override
  public void onGotoLogin(String msg)
  {
    LoginActivity.startActivity(mContext);
  }

  /**
   * Sends the four server totals in the order getZaishou, getShenhezhong, getBeibohui, getXiajia,
   * with negatives raised to 0.
   */
  private void setTabData(ProductEntity.AdapterListEntity listEntity)
  {
    List<Integer> tabTextArr = new ArrayList<>();
    tabTextArr.add(isGreaterThanZero(listEntity.getZaishou()));
    tabTextArr.add(isGreaterThanZero(listEntity.getShenhezhong()));
    tabTextArr.add(isGreaterThanZero(listEntity.getBeibohui()));
    tabTextArr.add(isGreaterThanZero(listEntity.getXiajia()));
    if (tabTextArr.size() == 4)
    {
      if (mListCallBack !=null)
      {
        mListCallBack.onByValueObject(tabTextArr);
      }
    }
  }

  /**
   * Uses the same tab order, but callers pass signed values and a fifth entry of -6 is appended,
   * so the list holds five entries instead of four; putting an item on sale sends [1, 0, 0, -1,
   * -6].
   */
  private void setTabData(int saleNum, int checkNum, int failNum, int offSaleNum)
  {
    List<Integer> tabTextArr = new ArrayList<>();
    tabTextArr.add(saleNum);
    tabTextArr.add(checkNum);
    tabTextArr.add(failNum);
    tabTextArr.add(offSaleNum);
    tabTextArr.add(-6);
    if (tabTextArr.size() == 5)
    {
      if (mListCallBack !=null)
      {
        mListCallBack.onByValueObject(tabTextArr);
      }
    }
  }

  /**
   * On page 1 this clears any old rows and shows the empty view; on later pages it keeps the rows
   * and marks the refresh layout as having no more data.
   */
  private void failShow()
  {
    if (pageNumber == 1)
    {
      if (mProductList.size() > 0)
      {
        mProductList.clear();
        mManagerAdapter.setDataListNotify(mProductList);
      }
      showContent(false);
    } else
    {
      mLoadingView.hide();
      mCustomRefreshLayout.setNoMoreData(true);
    }
  }

  /**
   * Clamps negative counts to 0, so -2 becomes 0 while 3 stays 3.
   */
  private Integer isGreaterThanZero(int num)
  {
    return Math.max(num, 0);
  }

  /**
   * A failed refresh while rows are shown keeps those rows and only ends the refresh as failed;
   * every other failure goes to failShow.
   */
  @Override
  public void onFail(ResponeThrowable throwable)
  {
    if (EmptyUtil.isEmpty(this))
    {
      return;
    }
    if (pageNumber == 1 && mProductList.size() > 0)
    {
      mCustomRefreshLayout.finishRefresh(false);
      return;
    }
    failShow();
  }


  @Override
  public void onStart(String url)
  {
    // Passes the URL to PictureSelector's external player for the host activity.
    PictureSelector.create(getActivity()).externalPictureVideo(url);
  }

  /**
   * 修改商品
   */
  @Override
  public void onEdit(List<ProductEntity> dataList, int position)
  {
    // The size check keeps a stale position from reading past the list.
    if (dataList.size() > position)
    {
      // Remembered for onActivityResult, which shares request code 100 with restocking.
      mCurrentPosition = position;
      Intent intent = new Intent(mContext, PublishActivity.class);
      intent.putExtra("checkState", dataList.get(position).getnCheckStatus());
      intent.putExtra("product_id", "" + dataList.get(position).getId());
      intent.putExtra("tabType", mTabType);
      startActivityForResult(intent, 100);
    }
  }

  /**
   * Asks the presenter to list the product. On success it removes the row from this tab, sends
   * values (1, 0, 0, -1) and flags the 在售 tab to reload when next shown. The loading dialog is
   * hidden on every callback path.
   */
  @Override
  public void onUp(List<ProductEntity> dataList, int position)
  {
    LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("上架中..."));
    mPresenter.updateUpTable("" + dataList.get(position).getId(), new UI<ObjectResult>()
    {
      @Override
      public LifecycleProvider getLifecycleProvider()
      {
        return GoodsManagerFragment.this;
      }

      @Override
      public void onSuccess(ObjectResult user)
      {
        LoadingDialog.hide();
        if (user.isSuccessful())
        {
          ToastUtil.show("" + user.getMsg());
          notifyAdapter(dataList, position);
          setTabData(1, 0, 0, -1);
          SharePreferenceUtil.setBoolean("isRefreshShopOnSale", true);
        }
      }

      @Override
      public void onGotoLogin(String tag)
      {
        LoadingDialog.hide();
        LoginActivity.startActivity(mContext);
      }

      @Override
      public void onFail(ResponeThrowable responeThrowable)
      {
        LoadingDialog.hide();
        ToastUtil.show(responeThrowable.getMessage());
      }
    });
  }

  /**
   * 下架
   */
  @Override
  public void onDown(List<ProductEntity> dataList, int position)
  {
    // Asks for confirmation first: only the right-hand button runs downStop, and any click
    // dismisses the dialog.
    DialogFactory.createCustomDialog(getActivity(), new DialogFactory.OnViewCallBack()
    {
      @Override
      public void callBack(TextView tvTitle, TextView tvContent, TextView tvCancel, TextView tvConfirm, View leftLine)
      {
        tvTitle.setText(LanguageUtils.getKindlyReminder("提示"));
        tvContent.setText(LanguageUtils.getTranslateText(
          "确定下架该商品？",
          "Déterminer l'article sous-jacent?",
          "Asegúrate de bajar El producto?",
          "Confirm the removal of the goods?"));
        // Locale type 0 sets the confirm label to 确认; other locales keep the dialog's own text.
        if (LanguageUtils.getCurrentLocaleType() == 0)
        {
          tvConfirm.setText("确认");
        }
        tvConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.text_price));
      }

      @Override
      public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog)
      {
        if (view.getId() == R.id.tv_right)
        {
          downStop(dataList, position);
        }
        tDialog.dismiss();
      }
    });
  }


  /**
   * Works like onUp: on success the row is removed, values (-1, 0, 0, 1) are sent and the 下架 tab
   * is flagged for reload.
   */
  private void downStop(List<ProductEntity> dataList, int position)
  {
    LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("下架中..."));
    mPresenter.updateDownTable("" + dataList.get(position).getId(), new UI<ObjectResult>()
    {
      @Override
      public LifecycleProvider getLifecycleProvider()
      {
        return GoodsManagerFragment.this;
      }

      @Override
      public void onSuccess(ObjectResult user)
      {
        LoadingDialog.hide();
        if (user.isSuccessful())
        {
          ToastUtil.show("" + user.getMsg());
          notifyAdapter(dataList, position);
          setTabData(-1, 0, 0, 1);
          SharePreferenceUtil.setBoolean("isRefreshShopShelves", true);
        }
      }

      @Override
      public void onGotoLogin(String tag)
      {
        LoadingDialog.hide();
        LoginActivity.startActivity(mContext);
      }

      @Override
      public void onFail(ResponeThrowable responeThrowable)
      {
        LoadingDialog.hide();
        ToastUtil.show(responeThrowable.getMessage());
      }
    });
  }

  /**
   * Removes the row, then rebinds the rows from that position on so their positions match the
   * shorter list. When the adapter's list ends up empty, the empty view is shown.
   */
  private void notifyAdapter(List<ProductEntity> dataList, int position)
  {
    dataList.remove(position);
    mManagerAdapter.notifyItemRemoved(position);
    mManagerAdapter.notifyItemRangeChanged(position, mManagerAdapter.getDataList().size());
    if (mManagerAdapter.getDataList().size()==0)
    {
      showContent(false);
    }
  }

  /**
   * 删除
   */
  @Override
  public void onDelete(List<ProductEntity> dataList, int position)
  {
    // Uses the same confirmation pattern as onDown and runs delStop on confirm.
    DialogFactory.createCustomDialog(getActivity(), new DialogFactory.OnViewCallBack()
    {
      @Override
      public void callBack(TextView tvTitle, TextView tvContent, TextView tvCancel, TextView tvConfirm, View leftLine)
      {
        tvTitle.setText(LanguageUtils.getKindlyReminder("提示"));
        tvContent.setText(LanguageUtils.getTranslateText(
          "确定删除该商品？",
          "Voulez-vous vraiment supprimer l'article?",
          "¿está seguro de que desea eliminar El artículo?",
          "Are you sure to delete this item?"));
        if (LanguageUtils.getCurrentLocaleType() == 0)
        {
          tvConfirm.setText("确认");
        }
        tvConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.text_price));
      }

      @Override
      public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog)
      {
        if (view.getId() == R.id.tv_right)
        {
          delStop(dataList, position);
        }
        tDialog.dismiss();
      }
    });
  }

  /**
   * 补货
   */
  @Override
  public void onReplenishment(List<ProductEntity> dataList, int position)
  {
    // Sends the row's specification list as JSON to ReplenishmentActivity under the key scaleInfo;
    // if serialization gives an empty string, nothing is opened.
    if (dataList.size() > position)
    {
      mCurrentPosition = position;
      String scaleInfo = GsonUtil.toJson(dataList.get(position).getMsList());
      if (!TextUtils.isEmpty(scaleInfo))
      {
        Bundle bundle = new Bundle();
        bundle.putString("scaleInfo", scaleInfo);
        Intent intent = new Intent(mContext, ReplenishmentActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    //补货返回
    if (mCurrentPosition >= 0 && requestCode == 100 && resultCode == 500)
    {
      dataIntent(data);
    }
  }

  /**
   * Replaces the remembered row's specification list with the returned JSON, parsed by Gson into
   * MultipleSpecificationsModel entries. An empty or missing result gives an empty list, and the
   * row is redrawn either way; a null Intent changes nothing.
   */
  private void dataIntent(Intent intent)
  {
    if (intent != null)
    {
      String scaleInfo = intent.getStringExtra("scaleInfo");
      if (!TextUtils.isEmpty(scaleInfo))
      {
        List<MultipleSpecificationsModel> specificationsList = (List<MultipleSpecificationsModel>) GsonUtil.fromJson(scaleInfo, new TypeToken<List<MultipleSpecificationsModel>>()
        {
        }.getType());
        ProductEntity entity = mManagerAdapter.getDataList().get(mCurrentPosition);
        if (specificationsList != null && specificationsList.size() > 0)
        {
          entity.setMsList(specificationsList);
        } else
        {
          entity.setMsList(new ArrayList<>());
        }
        mManagerAdapter.notifyItemChanged(mCurrentPosition);
      } else
      {
        ProductEntity entity = mManagerAdapter.getDataList().get(mCurrentPosition);
        entity.setMsList(new ArrayList<>());
        mManagerAdapter.notifyItemChanged(mCurrentPosition);
      }
    }
  }

  /**
   * On success this adjusts only the current tab's value: -1 in slot 1 for 在售, slot 3 for 被驳回,
   * slot 4 for 下架, and 审核中 sends nothing. The row is removed after the values go out, and unlike
   * onUp and downStop no refresh flag is set.
   */
  private void delStop(List<ProductEntity> dataList, int position)
  {
    LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("删除中..."));
    mPresenter.deleteProduct("" + dataList.get(position).getId(), new UI<ObjectResult>()
    {
      @Override
      public LifecycleProvider getLifecycleProvider()
      {
        return GoodsManagerFragment.this;
      }

      @Override
      public void onSuccess(ObjectResult user)
      {
        LoadingDialog.hide();
        if (user.isSuccessful())
        {
          ToastUtil.show("" + user.getMsg());
          if ("在售".equals(mTabType))
          {
            setTabData(-1, 0, 0, 0);
          } else if ("被驳回".equals(mTabType))
          {
            setTabData(0, 0, -1, 0);
          } else if ("下架".equals(mTabType))
          {
            setTabData( 0, 0, 0,-1);
          }
          notifyAdapter(dataList, position);
        }
      }

      @Override
      public void onGotoLogin(String tag)
      {
        LoadingDialog.hide();
        LoginActivity.startActivity(mContext);
      }

      @Override
      public void onFail(ResponeThrowable responeThrowable)
      {
        LoadingDialog.hide();
        ToastUtil.show(responeThrowable.getMessage());
      }
    });
  }

  @Override
  public void onItemClick(List<ProductEntity> dataList, int position)
  {
    // Opens the details screen with the product id turned into a string.
    GoodsDetailsActivity.startActivity(mContext, "" + dataList.get(position).getId());
  }

}
