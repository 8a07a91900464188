/*
 * Builds a screen of buttons that each start one action: a drop-down list of areas, a custom
 * toast, three kinds of confirm dialog, two ActActivityProcessTask calls with codes 12 and 13, and
 * a map screen. The activity owns two ActTipsDialog fragments, a progress dialog and a confirm
 * dialog. Both are added and removed through fragment transactions committed with
 * commitAllowingStateLoss. The nested view container starts loading areas through
 * ActAreaProcessTask as soon as it is built. As the ActAsyncTaskCallback for the tasks it starts,
 * it receives their results in processOnPostExecute, dispatches on the task code, and puts area
 * results into the adapter behind the popup's ListView.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.sdf.activity.module.activity.ActApplyModule;
import com.nd.sdf.activity.module.area.Area;
import com.nd.sdf.activity.module.area.ResultAreaList;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.business.task.ActAreaProcessTask;
import com.nd.sdf.activityui.ui.fragment.ActTipsDialog;
import com.nd.sdf.activityui.ui.fragment.ActTipsDialog.CustomeDialogInterface;
import com.nd.sdf.activityui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActTempActivity extends ActBaseActivity{

    /**
     * Created the first time the progress dialog is shown, then reused by later
     * showSubmitingDialog calls; dismissSubmitingDialog removes this same instance.
     */
    private ActTipsDialog mTipsSendingDialog;// 提交中的对话框
    /**
     * Replaced by a new instance on every confirm show call, so dismissConfirmDialog can only
     * remove the most recently created dialog.
     */
    private ActTipsDialog mTipsConfirmDialog;// 确认对话框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is the nested container, which starts loading areas from its
        // constructor.
        setContentView(new TempViewActAct(this));
    }
    
    /**
     * Shows the progress dialog; any exception from the fragment transaction is printed, not
     * thrown.
     */
    public void showSubmitingDialog(String titleStr, String contentStr){
        try {
            // Does nothing once the activity is finishing, so no fragment transaction is started
            // on a closing activity.
            if (!isFinishing()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Wiring and show type are set only when the instance is first built; later calls
                // only update the text and add the same instance again.
                if (mTipsSendingDialog == null) {
                    mTipsSendingDialog = new ActTipsDialog();
                    // The button click removes the same instance that was added under the tag
                    // "submiting".
                    mTipsSendingDialog.setOnClickListener(new OnClickListener() {// 隐藏对话框
                                @Override
                                public void onClick(View v) {
                                    FragmentTransaction ft = getSupportFragmentManager()
                                            .beginTransaction();
                                    ft.remove(mTipsSendingDialog).commit();
                                }
                            });
                    mTipsSendingDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_NO);
                }

                String content = "提交中....";
                String title = "正在提交";
                // A null or blank argument keeps the default: "  " trims to "" and leaves the
                // default, while " ok " passes the test and is used untrimmed.
                if (contentStr != null && !"".equals(contentStr.trim())) {
                    content = contentStr;
                }
                if (titleStr != null && !"".equals(titleStr.trim())) {
                    title = titleStr;
                }
                mTipsSendingDialog.setTitle(title);
                mTipsSendingDialog.setContent(content);

                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state, but the dialog is then not part of the restored state.
                ft.add(mTipsSendingDialog,"submiting").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only acts if the progress dialog was created at some point; the instance stays in the field
     * so the next show can reuse it.
     */
    public void dismissSubmitingDialog(){
        try {
            if (!isFinishing() && mTipsSendingDialog!=null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(mTipsSendingDialog).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Overload that shows a confirm dialog the user can cancel by means other than its buttons.
     */
    public void showConfirmDialog(String titleStr, String contentStr,String leftBtnText,String rightBtnText,
            OnClickListener leftBtnClick,OnClickListener rightBtnClick){
        this.showConfirmDialog(titleStr, contentStr, leftBtnText, rightBtnText, leftBtnClick, rightBtnClick, true);
    }
    
    /**封装Dialog
     * @param cancelable 是否可取消
     */
    public void showConfirmDialog(String titleStr, String contentStr,String leftBtnText,String rightBtnText,
            OnClickListener leftBtnClick,OnClickListener rightBtnClick, boolean cancelable){
        try {
            // Nothing is shown unless at least one listener is given, because the button layout
            // below is chosen from which listeners are present.
            if (!isFinishing() && (leftBtnClick!=null || rightBtnClick!=null)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // A fresh dialog is built on every call, replacing the previous reference; an
                    // older instance still shown can no longer be removed through
                    // dismissConfirmDialog.
                    mTipsConfirmDialog = new ActTipsDialog();
                    // ActTipsDialog calls this back with its content layout and two buttons; each
                    // argument is null-checked before the custom layout is inflated or a button is
                    // styled.
                    mTipsConfirmDialog.setCustomeDialogInterface(new CustomeDialogInterface(){
                        @Override
                        public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                            if (contentLayout != null) {// 添加子view
                                LayoutInflater.from(ActTempActivity.this).inflate(R.layout.act_custom_dialog, contentLayout);
                            }
                            if (leftBtn!=null) {
                                leftBtn.setText("不我走错地方了");
                                leftBtn.setTextSize(15);
                            }
                            if (rightBtn!=null) {
                                rightBtn.setText("确定");
                                rightBtn.setTextColor(getResources().getColor(R.color.act_cor_common_blue));
                            }
                        }
                    });
                    // 能否通过除按钮以外的方式取消
                    mTipsConfirmDialog.setCancelable(cancelable);
                    
                    // Default listener that removes this dialog. The one-button branches below
                    // replace it with the caller's listener; the two-button branch sets separate
                    // left and right listeners.
                    mTipsConfirmDialog.setOnClickListener(new OnClickListener() {// 隐藏对话框
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = getSupportFragmentManager()
                                    .beginTransaction();
                            ft.remove(mTipsConfirmDialog).commit();
                        }
                    });
                    // The show type and left text set here are only provisional: the guard above
                    // ensures at least one listener is non-null, so one of the three branches
                    // below always sets the final show type.
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_NO);
                    mTipsConfirmDialog.setLeftBtnText("确定");
                    
                // Defaults for when the caller passes a null or blank title or content.
                String content = "提交中...";
                String title = "提交";
                if (contentStr != null && !"".equals(contentStr.trim())) {
                    content = contentStr;
                }
                if (titleStr != null && !"".equals(titleStr.trim())) {
                    title = titleStr;
                }
                mTipsConfirmDialog.setTitle(title);
                mTipsConfirmDialog.setContent(content);
                
                // 根据不同情况进行设置
                if (leftBtnClick!=null && rightBtnClick==null) {//只显示左侧按钮
                    // One-button layout. The caller's listener replaces the default remove
                    // listener, so the caller must dismiss the dialog itself.
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_ONE);
                    mTipsConfirmDialog.setOnClickListener(leftBtnClick);
                    String btnText = "确认";
                    if (leftBtnText!=null && !"".equals(leftBtnText.trim())) {
                        btnText = leftBtnText;
                    }
                    mTipsConfirmDialog.setLeftBtnText(btnText);
                }else if (leftBtnClick==null && rightBtnClick!=null) {// 只显示右侧按钮
                    // Reached by the mCallDialog button, which passes a null left listener and the
                    // right text "关闭"; the empty left text is never read on this path.
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_ONE);
                    mTipsConfirmDialog.setOnClickListener(rightBtnClick);
                    String btnText = "取消";
                    if (rightBtnText!=null && !"".equals(rightBtnText.trim())) {
                        btnText = rightBtnText;
                    }
                    mTipsConfirmDialog.setRightBtnText(btnText);
                }else if (leftBtnClick!=null && rightBtnClick!=null) {//左右按钮都显示
                    // Both buttons are shown, each with its own listener, and a blank label on
                    // either side falls back to its own default.
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_TWO);
                    mTipsConfirmDialog.setLeftOnClickListener(leftBtnClick);
                    mTipsConfirmDialog.setRightOnClickListener(rightBtnClick);
                    String btnTextLeft = "确认";
                    if (leftBtnText!=null && !"".equals(leftBtnText.trim())) {
                        btnTextLeft = leftBtnText;
                    }
                    mTipsConfirmDialog.setLeftBtnText(btnTextLeft);
                    
                    String btnTextRight = "取消";
                    if (rightBtnText!=null && !"".equals(rightBtnText.trim())) {
                        btnTextRight = rightBtnText;
                    }
                    mTipsConfirmDialog.setRightBtnText(btnTextRight);
                }
                // The tag "confrim" is also used by showCustConfirmDialog.
                ft.add(mTipsConfirmDialog,"confrim").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A two-button confirm dialog whose content and buttons the given interface styles and wires;
     * dismissConfirmDialog removes it.
     */
    public void showCustConfirmDialog(String titleStr, String contentStr, CustomeDialogInterface dialogInterface,
            boolean cancelable) {
        try {
            if (!isFinishing()) {
                // No remove listener is set here, and title and content have no defaults. The
                // interface must attach the button handlers itself, as both callers in the view
                // container do, and "" content is shown as given.
                mTipsConfirmDialog = new ActTipsDialog();
                mTipsConfirmDialog.setCustomeDialogInterface(dialogInterface);
                mTipsConfirmDialog.setCancelable(cancelable);
                mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_TWO);
                mTipsConfirmDialog.setTitle(titleStr);
                mTipsConfirmDialog.setContent(contentStr);
                getSupportFragmentManager().beginTransaction().add(mTipsConfirmDialog, "confrim")
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the instance that either show method created last.
     */
    public void dismissConfirmDialog(){
        try {
            if (!isFinishing() && mTipsConfirmDialog!=null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(mTipsConfirmDialog).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows areas as plain full-width TextViews with the area name. It starts with an empty list,
     * so getCount is 0 until setData runs.
     */
    private static class AreaListAdapter extends BaseAdapter{
        private List<Area> mList;
        private Context mCtx;
        private AreaListAdapter(Context ctx){
            mCtx = ctx;
            mList = new ArrayList<Area>();
        }
        
        /**
         * Swaps in the list without refreshing the rows, so the caller must call
         * notifyDataSetChanged. The list must not be null, because getCount calls size on it.
         */
        public void setData(List<Area> list){
            this.mList = list;
        }
        
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as a TextView; a new row fills the width and wraps its
            // height.
            if (convertView==null) {
                TextView item = new TextView(mCtx);
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(param);
                convertView = item;
            }
            ((TextView) convertView).setText(mList.get(position).getAreaName());
            // Each row's tag holds its Area object.
            convertView.setTag(mList.get(position));
            return convertView;
        }
        
    }
    
    
    /**
     * Content view of the activity. It passes itself to each task both as the view container and
     * as the callback, so every result it starts comes back to processOnPostExecute.
     */
    private static class TempViewActAct extends ActBaseViewContainer implements ActAsyncTaskCallback{
        private Button mCallAreaBtn;
        private Button mCallToast;
        private Button mCallDialog;
        private Button mCallDialog02;
        private Button mCallDialog03;
        private Button mCallApplyBtn;
        private Button mCallCancelApplyBtn;
        private Button mCallLocBtn;
        private Button mCallMapBtn;
        
        private PopupWindow mArealistPopup;
        private AreaListAdapter areaAdapter;
        
        /**
         * The layout must be set before initView looks up buttons. initView creates the popup and
         * adapter before initData starts loading, so the adapter exists when the area result
         * arrives.
         */
        private TempViewActAct(Context context) {
            super(context);
            
            this.setContentView(R.layout.act_view_temp);
            initView();
            initData();
        }
        
        private void initView(){
            mCallAreaBtn = (Button) this.findViewById(R.id.btn_call_areapopup);
            mCallAreaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes the popup focusable before showing it, with a 200 px horizontal offset
                    // from the tapped button. Together with the outside-touchable flag and the
                    // background drawable, a tap outside the popup dismisses it.
                    mArealistPopup.setFocusable(true); 
                    mArealistPopup.showAsDropDown(v,200,0);
                }
            });
            
            mCallToast = (Button) this.findViewById(R.id.btn_call_toast);
            mCallToast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showLongCustomToast(mCtx, "调用自定义Toast");
                }
            });
            
            mCallDialog = (Button) this.findViewById(R.id.btn_call_dialog);
            mCallDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog methods exist only on ActTempActivity, so a container hosted by
                    // any other Context ignores the tap. This call passes only a right listener,
                    // so the dialog shows the right button alone.
                    if (mCtx instanceof ActTempActivity) {
                        ((ActTempActivity)mCtx).showConfirmDialog("无法获取位置", "请确认是否打开了位置定位设备？","", "关闭", null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ActTempActivity)mCtx).dismissConfirmDialog();
                                
                            }
                        },true);
                    }
                }
            });

            mCallDialog02 = (Button) this.findViewById(R.id.btn_call_dialog02);//活动地点与位置不符
            mCallDialog02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-cancelable dialog: the interface relabels both buttons and gives each
                    // one a handler that ends in dismissConfirmDialog, so the user has to pick a
                    // button.
                    if (mCtx instanceof ActTempActivity) {
                        
                        ((ActTempActivity)mCtx).showCustConfirmDialog("位置不符", "您所在的位置与活动地点不符，是否要以当前位置签到？", new CustomeDialogInterface() {
                            @Override
                            public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                                if (leftBtn!=null) {
                                    leftBtn.setText("不,我走错地方了");
                                    leftBtn.setTextSize(15);
                                    leftBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((ActTempActivity)mCtx).dismissConfirmDialog();
                                        }
                                    });
                                }
                                if (rightBtn!=null) {
                                    rightBtn.setText("是的");
                                    rightBtn.setOnClickListener(new View.OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtil.showShortToast(mCtx, "调用再次签到的内容");
                                            ((ActTempActivity)mCtx).dismissConfirmDialog();
                                        }
                                    });
                                }
                            }
                        },false);
                    }
                }
            });
            
            mCallDialog03 = (Button) this.findViewById(R.id.btn_call_dialog03);//签到成功了
            mCallDialog03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button is hidden, the custom layout is inflated into the content
                    // area, and the right button closes the dialog; the empty content string is
                    // passed through unchanged.
                    if (mCtx instanceof ActTempActivity) {
                        
                        ((ActTempActivity)mCtx).showCustConfirmDialog("签到成功", "", new CustomeDialogInterface() {
                            @Override
                            public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                                if (contentLayout!=null) {// 添加子view
                                    LayoutInflater.from(mCtx).inflate(R.layout.act_custom_dialog, contentLayout);
                                }
                                if (leftBtn!=null) {
                                    leftBtn.setVisibility(View.GONE);
                                }
                                if (rightBtn!=null) {
                                    rightBtn.setText("关闭");
                                    rightBtn.setOnClickListener(new View.OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                            ((ActTempActivity)mCtx).dismissConfirmDialog();
                                        }
                                    });
                                }
                            }
                        }, true);
                    }
                }
            });            
            
            mCallApplyBtn = (Button) findViewById(R.id.btn_call_apply);
            mCallApplyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Task code 12 with the submit call style. processOnPostExecute expects an
                    // ActApplyModule for this code and toasts its applied_at value.
                    ActActivityProcessTask task = new ActActivityProcessTask(mCtx, TempViewActAct.this,
                            12,ActCallStyle.CALL_STYLE_SUBMIT, TempViewActAct.this);
                    task.doExecute();
                }
            });
            
            mCallCancelApplyBtn = (Button) findViewById(R.id.btn_call_cancel_apply);
            mCallCancelApplyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Task code 13, whose result processOnPostExecute expects as a String and
                    // toasts directly.
                    ActActivityProcessTask task = new ActActivityProcessTask(mCtx, TempViewActAct.this,
                            13,ActCallStyle.CALL_STYLE_SUBMIT, TempViewActAct.this);
                    task.doExecute();
                }
            });
            
            mCallLocBtn = (Button)this.findViewById(R.id.btn_call_loc);
            mCallLocBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            
            mCallMapBtn = (Button)this.findViewById(R.id.btn_call_map);
            mCallMapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the map activity with no extras.
                    Intent intent = new Intent(mCtx,ActGdMapActivity.class);
                    mCtx.startActivity(intent);
                }
            });
            // The popup is built at the end of initView so it exists before the area button can be
            // tapped and before initData loads data.
            initPopupwindow();
        }
        
        private void initData(){
            // Loads the areas with the init call style; the result reaches processOnPostExecute
            // under TASK_GET_AREAS.
            ActAreaProcessTask task = new ActAreaProcessTask(mCtx, this,
                    ActAreaProcessTask.TASK_GET_AREAS, ActCallStyle.CALL_STYLE_INIT, this);
            task.doExecute();
        }
        
        private void initPopupwindow(){
            // Built only once; a second call keeps the existing popup and adapter.
            if (mArealistPopup==null) { 
                // The container is passed as the initial content, but setContentView below
                // replaces it with the list layout in a 200×200 window.
                mArealistPopup = new PopupWindow(this,200,200);//对应弹出窗口的宽高 

                mArealistPopup.setOutsideTouchable(true);
                mArealistPopup.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.act_bg_pop));
              
              //设置PopupWindow显示的内容 
                View contentView = LayoutInflater.from(mCtx).inflate(R.layout.act_popup_area_list, null); 
                mArealistPopup.setContentView(contentView); 
              
                //一些相应的控件初始化 
                areaAdapter = new AreaListAdapter(mCtx);
                // The list is bound to the still-empty adapter here; later results only swap the
                // adapter's data.
                final ListView listView = (ListView)mArealistPopup.getContentView().findViewById(R.id.listView_area_list); 
                listView.setAdapter(areaAdapter);
            }
        }
        
        /**
         * Replaces the rows in place; the popup is neither rebuilt nor shown here.
         */
        private void buildAreaListPopup(ResultAreaList alist){
            
            areaAdapter.setData(alist.getList());
            areaAdapter.notifyDataSetChanged();
            
            
        }

        @Override
        public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
            // Results are matched by task code, and each type is checked before the cast, so a
            // null result or one of another type is ignored.
            if (taskCode == ActAreaProcessTask.TASK_GET_AREAS) {
                if (result!=null && result instanceof ResultAreaList) {
                    ResultAreaList ralist = (ResultAreaList)result;
                    // Toasts "get " plus the count, for example "get 5", before filling the list.
                    ToastUtil.showLongCustomToast(mCtx, "get "+ralist.getCount());
                    buildAreaListPopup(ralist);
                }
            }else if (taskCode == 12) {
                if (result!=null && result instanceof ActApplyModule) {
                    ToastUtil.showLongCustomToast(mCtx, ((ActApplyModule)result).getApplied_at());
                }
            }else if (taskCode == 13) {
                if (result!=null && result instanceof String) {
                    ToastUtil.showLongCustomToast(mCtx, (String)result);
                }
            }
        }
    }
}
