/*
 * Displays a list of areas in a popup, marking the ones flagged as checked. The constructor
 * inflates the popup, then binds a RecyclerView to an adapter over the caller's list. The back key
 * does not close the popup. Row taps go to the AdapterView click listener.
 */
package com.braviro.BraviRoApp.widgets.popwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.RespArea;
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter;
import com.braviro.BraviRoApp.ui.adapter.SmartViewHolder;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CampusQueryPopWindow extends BasePopupWindow{

    private RecyclerView mAreaListView;
    private List<RespArea>        mAreaList;

    private BaseRecyclerAdapter<RespArea> mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public CampusQueryPopWindow(Context context, List<RespArea> areas) {
	    super(context);
	    setBackPressEnable(false);
        setAlignBackground(true);
        mAreaList=areas;
		// Works only after super(context) has inflated pop_campus_nearby through
		// onCreateContentView.
		mAreaListView=(RecyclerView)findViewById(R.id.rv_areas);
		mAreaListView.setLayoutManager(new LinearLayoutManager(context));
		mAdapter = new BaseRecyclerAdapter<RespArea>(mAreaList,R.layout.item_pop_campus_nearby) {
			@Override
			public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// The listener value is read when each holder is created. Calling
				// setOnItemClickListener after holders exist does not change the listener those
				// holders were given.
				return new SmartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_campus_nearby, null), mOnItemClickListener);
			}
			@Override
			protected void onBindViewHolder(SmartViewHolder holder, RespArea area, int position) {
				holder.text(R.id.tv_area,area.getArea_name());
				// Both branches set the icon and the colour, because a recycled holder would
				// otherwise keep the previous row's checked look. Unchecked rows pass 0 for the
				// image and fall back to the plain text colour.
				if(area.getChecked()){
					holder.image(R.id.iv_checked,R.drawable.icon_student_checked);
					holder.textColorId(R.id.tv_area, R.color.color_11a665);
				}else {
					holder.image(R.id.iv_checked,0);
					holder.textColorId(R.id.tv_area, R.color.color_333333);
				}
			}
		};
	    mAreaListView.setAdapter(mAdapter);
	}

	@Override
	public View onCreateContentView() {
	    return createPopupById(R.layout.pop_campus_nearby);
	}
}
