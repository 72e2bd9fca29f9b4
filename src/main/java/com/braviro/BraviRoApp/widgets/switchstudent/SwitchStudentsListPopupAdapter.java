package com.braviro.BraviRoApp.widgets.switchstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.Student;

import java.util.List;

/**
 * Adapter for the switch-student popup's list. Each row shows the student's name and number, with
 * an alternating background and a check icon. The index in checked marks the one selected row.
 * Tapping a row's icon calls setChecked, which pushes that student's id into the popup and
 * refreshes the list. That refresh redraws every icon from the new index.
 */
public class SwitchStudentsListPopupAdapter extends BaseAdapter {
	/**
	 * -1 means no row is checked; the popup sets it to 0 right after creation.
	 */
	private int checked = -1;

	private Context mContext;
	private SwitchStudentPopWindow mPopWindow;
	private List<Student> mItemList;

	private LayoutInflater mInflater;

	public SwitchStudentsListPopupAdapter(Context context, SwitchStudentPopWindow popWindow, List<Student> itemList) {
		this.mContext = context;
		this.mPopWindow = popWindow;
		this.mItemList = itemList;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * The index must be within the list, since getItem throws otherwise.
	 */
	public void setChecked(int checked) {
		this.checked = checked;
		mPopWindow.setmSelectedUserID(getItem(checked).getStuId());
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Student getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pop_switch_account_item, parent, false);
			holder.mStuLayout = (RelativeLayout) convertView.findViewById(R.id.rl_student_layout);

			holder.mStuNameView = (TextView) convertView.findViewById(R.id.tv_studentname);
			holder.mStuNumView = (TextView) convertView.findViewById(R.id.tv_studentnum);
			holder.mCheckView = (ImageView) convertView.findViewById(R.id.img_unchecked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows alternate backgrounds: position 0 uses color_f1faf6, position 1 color_ffffff,
		// position 2 color_f1faf6 again.
		if (position % 2 == 1) {
			holder.mStuLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
		} else {
			holder.mStuLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_f1faf6));
		}

		holder.mStuNameView.setText(getItem(position).getStuName());
		holder.mStuNumView.setText(getItem(position).getStuNumber());
		// Only the check icon is clickable. notifyDataSetChanged redraws all rows, so the
		// previously checked icon is cleared.
		holder.mCheckView.setOnClickListener((v) -> {
			setChecked(position);
			notifyDataSetChanged();
		});
		// The icon is set on every bind because recycled rows may still show another row's state.
		if (checked == position) {
			holder.mCheckView.setImageResource(R.drawable.icon_student_checked);
		} else {
			holder.mCheckView.setImageResource(R.drawable.icon_student_unchecked);
		}

		return convertView;
	}

	public List<Student> getItemList() {
		return mItemList;
	}

	class ViewHolder {
		public RelativeLayout mStuLayout;
		public TextView mStuNameView;
		public TextView mStuNumView;
		public ImageView mCheckView;
	}

}
