/*
 * Shows one day's entries in a grouped RecyclerView. The constructor registers the whole list as a
 * single group keyed by the given time, and every position then indexes that list directly.
 * getItemViewType picks 0 for titles, 1 for ServiceClassData and 2 for CommonEmptyData.
 * onCreateDefaultViewHolder inflates the matching holder, and onBindViewHolder hands the item to
 * bindTitle, bindClassData or bindEmptyData. bindClassData fills the lesson card and, depending on
 * live_status, wires its click to a schedule page, a live room, a playback room, a playback list
 * or a notice dialog.
 */
package com.braviro.BraviRoApp.widgets.calendar;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.bumptech.glide.Glide;
import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.CommonEmptyData;
import com.braviro.BraviRoApp.bean.StyleData;
import com.braviro.BraviRoApp.core.route.SchemeNavigator;
import com.braviro.BraviRoApp.feture.common.CommonEmptyViewHolder;
import com.braviro.BraviRoApp.feture.service.ui.ServiceClassData;
import com.braviro.BraviRoApp.feture.service.ui.ServiceClassHolder;
import com.braviro.BraviRoApp.feture.service.ui.ServiceClassTitleHolder;
import com.braviro.BraviRoApp.feture.service.ui.ServiceTitleData;
import com.braviro.BraviRoApp.ui.activity.LiveListActivity;
import com.braviro.BraviRoApp.utils.DensityUtils;
import com.braviro.BraviRoApp.utils.DialogUtils;
import com.braviro.BraviRoApp.utils.ToastUtils;
import com.braviro.BraviRoApp.widgets.calendar.group.GroupRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ArticleAdapter extends GroupRecyclerAdapter<String, Object> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stored by reference, not copied. RecyclerView positions are used directly as indexes into
     * this list, so getItemCount and getItemViewType read it too.
     */
    private List<Object> mDataList;
    private OnItemClick onItemClick;

    public ArticleAdapter(Context context, List<Object> dataList, String time) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = dataList;

        // A LinkedHashMap keeps insertion order; here it holds exactly one entry, the time label
        // mapped to the full list, so the group adapter sees one group.
        LinkedHashMap<String, List<Object>> dataMap = new LinkedHashMap<>();
        List<String> groups = new ArrayList<>();

        dataMap.put(time, mDataList);
        groups.add(time);

        resetGroups(dataMap, groups);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type read here must agree with onCreateDefaultViewHolder, since each case casts both
        // the holder and the item to the classes that type implies.
        int type = getItemViewType(position);

        switch (type) {
            case 0:
//                类标题
                bindTitle((ServiceClassTitleHolder) holder, (ServiceTitleData) mDataList.get(position));
                break;
            case 1:
                bindClassData((ServiceClassHolder) holder, (ServiceClassData) mDataList.get(position));
                break;
            case 2:
                bindEmptyData((CommonEmptyViewHolder) holder, (CommonEmptyData) mDataList.get(position));
                break;
        }
    }

    private void bindClassData(ServiceClassHolder viewHolder, ServiceClassData data) {
        // Builds text like "3/12课" from the current and total lesson numbers. The span below
        // colours only the leading current number, covering indexes 0 up to its length, so for "3"
        // just the first character.
        String curr_no = data.getCurr_no() + "/" + data.getClass_total_num() + "课";
        SpannableString spannableString = new SpannableString(curr_no);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_11a665));
        if (data.getCurr_no() != null) {
            spannableString.setSpan(foregroundColorSpan, 0, data.getCurr_no().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        viewHolder.classDescribeTextView.setText(spannableString);
        viewHolder.timeTextView.setText(data.getCurr_start_time() + "-" + data.getCurr_end_time());
        viewHolder.classNameTextView.setText(data.getCurr_class_name());
        viewHolder.tvSchoolAddress_phonenumber.setText(data.getCurr_class_no() + "    "+data.getClass_campus_name()+ data.getCurr_room_name());
        // Hidden first because holders are recycled; without this, a reused card could keep the
        // marker from an earlier lesson when the numbers are missing.
        viewHolder.tvFirstLast.setVisibility(View.GONE);
        // Both values must be decimal integers, or Integer.parseInt throws here outside any catch.
        // With a total of 12, lesson 1 shows 首, lesson 12 shows 末 and lesson 5 shows nothing; a
        // total of 1 or less always hides the marker, so a single lesson is never tagged.
        if (data.getCurr_no() != null && data.getClass_total_num() != null) {
            int curr_no1 = Integer.parseInt(data.getCurr_no());
            int class_total_num = Integer.parseInt(data.getClass_total_num());
            if (class_total_num <= 1) {
                viewHolder.tvFirstLast.setVisibility(View.GONE);
            } else if (curr_no1 == 1) {
                viewHolder.tvFirstLast.setVisibility(View.VISIBLE);
                viewHolder.tvFirstLast.setText("首");
            } else if (curr_no1 == class_total_num) {
                viewHolder.tvFirstLast.setVisibility(View.VISIBLE);
                viewHolder.tvFirstLast.setText("末");
            } else {
                viewHolder.tvFirstLast.setVisibility(View.GONE);
            }
        }
        String class_season_name = data.getClass_season_name();
        if (!TextUtils.isEmpty(class_season_name)) {
            // Only the first character of the season name is shown; an empty or null name clears
            // the text so a recycled view shows no stale value.
            viewHolder.typeTextView.setText(class_season_name.substring(0, 1));
        } else {
            viewHolder.typeTextView.setText("");
        }
        // Colour and background both come from the item's style value through StyleData, so the
        // badge follows the style and not the season name.
        viewHolder.typeTextView.setTextColor(StyleData.Companion.getSeasonTextColor(data.getStyle()));
        viewHolder.typeTextView.setBackground(StyleData.Companion.getSeasonShape(data.getStyle()));
        viewHolder.teacherNameTextView.setText(data.getCurr_teacher_name());
        if (data.getLive_status() != null && !data.getLive_status().isEmpty()) {
            //状态0未排程 1未开始 2正在直播 3回放已生成 4回放生成中
            String live_status = data.getLive_status();
            // Any value outside 1 to 4, such as 0, hides the label. Each shown case sets
            // visibility, text, colour and background together, and ivGif is hidden except in case
            // 2, where Glide loads the animated icon into it.
            switch (live_status) {
                case "0":
                default:
                    viewHolder.rlLable.setVisibility(View.GONE);
                    break;
                case "1":
                    viewHolder.rlLable.setVisibility(View.VISIBLE);
                    viewHolder.ivGif.setVisibility(View.GONE);
                    viewHolder.tvLable.setText("未开始");
                    viewHolder.tvLable.setTextColor(mContext.getResources().getColor(R.color.color_fe681a));
                    viewHolder.rlLable.setBackgroundResource(R.drawable.shape_solid_fe681a_1);
                    break;
                case "2":
                    viewHolder.rlLable.setVisibility(View.VISIBLE);
                    viewHolder.ivGif.setVisibility(View.VISIBLE);
                    viewHolder.tvLable.setText("直播中");
                    Glide.with(mContext).load(R.drawable.icon_live_gif).asGif().into(viewHolder.ivGif);
                    viewHolder.tvLable.setTextColor(mContext.getResources().getColor(R.color.color_11a665));
                    viewHolder.rlLable.setBackgroundResource(R.drawable.shape_solid_1911a665_1);
                    break;
                case "3":
                    viewHolder.rlLable.setVisibility(View.VISIBLE);
                    viewHolder.ivGif.setVisibility(View.GONE);
                    viewHolder.tvLable.setText("回放已生成");
                    viewHolder.tvLable.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                    viewHolder.rlLable.setBackgroundResource(R.drawable.shape_solid_16999999_1);
                    break;
                case "4":
                    viewHolder.rlLable.setVisibility(View.VISIBLE);
                    viewHolder.ivGif.setVisibility(View.GONE);
                    viewHolder.tvLable.setText("回放生成中");
                    viewHolder.tvLable.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                    viewHolder.rlLable.setBackgroundResource(R.drawable.shape_solid_16999999_1);
                    break;
            }

        } else {
            viewHolder.rlLable.setVisibility(View.GONE);
        }
        //获取老师头像
        Glide.with(mContext).load(data.getCurr_teacher_img())
                .error(R.drawable.icon_head_img)//错误图片
                .placeholder(R.drawable.icon_head_img)//加载中显示图片
                .into(viewHolder.teacherIconView);
        // The listener reads live_status at click time from the same data object, so it follows
        // the same codes as the label above. Every exception inside is caught and only printed, so
        // a failed launch leaves the user with no message.
        viewHolder.ll_course.setOnClickListener(v -> {
            try {
                if (data.getLive_status() != null && !data.getLive_status().isEmpty()) {
                    //状态0未排程 1未开始 2正在直播 3回放已生成 4回放生成中
                    String live_status = data.getLive_status();
                    switch (live_status) {
                        case "0":
                        case "1":
                        default:
                            SchemeNavigator.Companion.goClassScgeduleDetailsActivity(mContext, data.getCurr_id());
                            break;
                        case "2":
                            // A non-empty student code is the only check before entering the live
                            // room; the room id is parsed with Long.parseLong, and a non-numeric
                            // id throws into the outer catch.
                            if (data.getStudent_code() != null && data.getStudent_code().length() > 0) {
                                // The user type comes from LPUserType.from(0) and the group id
                                // from the data; errors reported by enterRoom are shown as toasts
                                // through the callback.
                                LiveSDKWithUI.LiveRoomUserModel model = new LiveSDKWithUI.LiveRoomUserModel(data.getUserName(), data.getUserAvatar(), data.getUserNumber(), LPConstants.LPUserType.from(0), data.getGroupID());
                                LiveSDKWithUI.enterRoom(mContext, Long.parseLong(data.getRoomID()), data.getSign(), model, msg -> ToastUtils.INSTANCE.toastShowShort(mContext, msg));
                            } else {
                                ToastUtils.INSTANCE.toastShowShort(mContext, "生成直播数据失败");
                            }
                            break;
                        case "3":
                            // Exactly one playback enters that playback room directly; two or more
                            // open LiveListActivity with the whole list as a Serializable extra,
                            // which needs the list object to be Serializable or the cast throws
                            // into the catch.
                            if (data.getPlay_back() != null && data.getPlay_back().size() > 0) {
                                VideoPlayerConfig videoPlayerConfig = new VideoPlayerConfig(false, false, true);
                                if (data.getPlay_back().size() == 1) {
                                    Log.e("info", "ROOMID" + data.getPlay_back().get(0).getRoom_id());
                                    Log.e("info", "2ROOMID" + data.getPlay_back().get(0).getSession_id());
                                    PBRoomUI.enterPBRoom(mContext, data.getPlay_back().get(0).getRoom_id(), data.getPlay_back().get(0).getRoom_token(), data.getPlay_back().get(0).getSession_id(), videoPlayerConfig, msg -> ToastUtils.INSTANCE.toastShowShort(mContext, msg));
                                } else {
                                    Intent intent = new Intent(mContext, LiveListActivity.class);
                                    intent.putExtra(LiveListActivity.Companion.getLIST_DATA(), (Serializable) data.getPlay_back());
                                    mContext.startActivity(intent);
                                }
                            } else {
                                ToastUtils.INSTANCE.toastShowShort(mContext, "生成回放数据失败");
                            }
                            break;
                        case "4":
                            // The dialog only informs: its button handler just dismisses it.
                            DialogUtils.deleteConfirmDialog(mContext, "课程回放暂未生成,请您稍后~", "知道了", "", DensityUtils.dp2px(320), new DialogUtils.OnDialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            }, true, true);
                            break;

                    }
                } else {
                    // Without any status the card opens the schedule details page, the same target
                    // as codes 0, 1 and unknown values.
                    SchemeNavigator.Companion.goClassScgeduleDetailsActivity(mContext, data.getCurr_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        });
    }

    private void bindEmptyData(CommonEmptyViewHolder viewHolder, CommonEmptyData data) {
        viewHolder.bindData(data);
    }

    private void bindTitle(ServiceClassTitleHolder viewHolder, ServiceTitleData data) {
        viewHolder.titleTextView.setText(data.getTitle());
    }

    /**
     * Left empty; binding is done by the two-argument onBindViewHolder above, which reads
     * mDataList itself instead of receiving the item.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {

    }

    @Override
    public int getItemCount() {
        // Counts only list entries; no extra header rows are added for the single group.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object data = mDataList.get(position);
        if (data instanceof ServiceClassData) {
            return 1;
        } else if (data instanceof CommonEmptyData) {
            return 2;
        } else {

            // Anything that is neither a lesson nor an empty marker is treated as a title and
            // later cast to ServiceTitleData in onBindViewHolder.
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // Type 1, and any other value, falls to the final branch and gets the lesson card holder.
        if (viewType == 0) {
            viewHolder = new ServiceClassTitleHolder(mInflater.inflate(R.layout.item_class_service_title, parent, false));
        } else if (viewType == 2) {
            viewHolder = new CommonEmptyViewHolder(mInflater.inflate(R.layout.item_common_empty, parent, false));
        } else {
            viewHolder = new ServiceClassHolder(mInflater.inflate(R.layout.item_course9, parent, false));
        }
        return viewHolder;
    }

    /**
     * Callback taking a name string; setOnItemClick stores it in the onItemClick field.
     */
    public interface OnItemClick {
        void click(String name);
    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
