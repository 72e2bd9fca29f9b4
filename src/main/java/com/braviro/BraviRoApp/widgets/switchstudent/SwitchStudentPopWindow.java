/*
 * Popup that lists students for the user to pick one, then confirms the choice. The Builder
 * collects Student items, and build() runs the private constructor. That constructor finds the
 * list and confirm views, attaches an adapter that preselects the first student, and caps the list
 * height. The adapter writes the chosen student's id back into this popup. A confirm listener can
 * then read it through getmSelectedUserID.
 */
package com.braviro.BraviRoApp.widgets.switchstudent;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.Student;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SwitchStudentPopWindow extends BasePopupWindow {
	private TextView mConfirmView;
	private ListView mListView;
	private View.OnClickListener mOnClickListener;
	/**
	 * Written by the list adapter whenever a row is checked; stays null if the builder had no
	 * students.
	 */
	private String mSelectedUserID;

	public SwitchStudentPopWindow(Context context) {
		super(context);
	}

	/**
	 * Order matters: views must be looked up before setAdapter, and the adapter must be set before
	 * setListViewHeight, which reads it.
	 */
	private SwitchStudentPopWindow(Context context, Builder builder) {
		this(context);
		mListView = (ListView) findViewById(R.id.lv_student_list);
		mConfirmView = (TextView) findViewById(R.id.tv_switch_confirm);
		setAdapter(context, builder);
		// If setAdapter returned early, the adapter is null and the height is left unchanged.
		setListViewHeight(mListView);
		setPopupGravity(Gravity.CENTER);
		setClipChildren(false);
	}

	@Override
	public View onCreateContentView() {
		return createPopupById(R.layout.pop_switch_account);
	}

	private void setAdapter(Context context, Builder builder) {
		// An empty or null list leaves the ListView without an adapter and no selection.
		if (builder.getItemList() == null || builder.getItemList().size() == 0) return;

		SwitchStudentsListPopupAdapter adapter = new SwitchStudentsListPopupAdapter(context, this, builder.getItemList());
		// Preselecting row 0 also stores that student's id as the current selection.
		adapter.setChecked(0);
		mListView.setAdapter(adapter);
	}

	public String getmSelectedUserID() {
		return mSelectedUserID;
	}

	public void setmSelectedUserID(String mSelectedUserID) {
		this.mSelectedUserID = mSelectedUserID;
	}

	/**
	 * 确认
	 */
	public void setOnConfirmClickListener(View.OnClickListener clickListener) {
		this.mOnClickListener = clickListener;
		// The listener is attached directly to the confirm view. It is not wrapped, so dismissing
		// the popup is up to the caller.
		mConfirmView.setOnClickListener(this.mOnClickListener);
	}

	private void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		LinearLayout.LayoutParams params = null;
		// 以第一个item的高度加分隔条高度作为单行高度
		View item = listAdapter.getView(0, null, listView);
		// Measure specs of 0 are UNSPECIFIED, so the first row reports its natural height.
		item.measure(0, 0);
		// Every row is assumed to be as tall as the first. For example, a 60px row with a 1px
		// divider gives 61.
		int itemHeight = item.getMeasuredHeight() + listView.getDividerHeight();
		// 获取Adapter中view的数量
		int totalItemView = listAdapter.getCount();

		// 最多显示3行
		if (totalItemView <= 3) {
			// With 2 students and 61px rows, the list is 122px tall.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * totalItemView);
		} else if (totalItemView > 3) {
			// From the fourth student on, the height stays at three rows (183px with 61px rows)
			// and the rest scroll.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * 3);
		}
		listView.setLayoutParams(params);
	}

	public interface OnListPopupItemClickListener {
		void onItemClick(Student item);
	}

	/**
	 * Collects students in insertion order. The same list object is handed to the popup's adapter.
	 */
	public static class Builder {
		// Context
		private Context mContext;
		// Student列表
		private List<Student> mItemList = new ArrayList<>();

		public Builder(Context context) {
			mContext = context;
		}

		public Builder addItem(Student item) {
			mItemList.add(item);
			return this;
		}

		public List<Student> getItemList() {
			return mItemList;
		}

		public SwitchStudentPopWindow build() {
			return new SwitchStudentPopWindow(mContext, this);
		}
	}
}
