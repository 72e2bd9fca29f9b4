/*
 * Shows a menu popup that places itself above or below its anchor and lists one row per MenuBean.
 * The constructor stores the menus and the course model, then wires a RecyclerView to an inner
 * adapter over that same list. When the library picks a side for the popup, the matching
 * nine-patch background is applied; dismissing clears it. Tapping a row hands the row's type and
 * the stored model to the registered listener, then closes the popup.
 */
package com.braviro.BraviRoApp.widgets.popwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.CourseSelectionBean;
import com.braviro.BraviRoApp.bean.MenuBean;
import com.braviro.BraviRoApp.widgets.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class AutoLocatedPopup extends BasePopupWindow {
	public static final String INTENT_TYPE_TEACHER_EVALUATION = "INTENT_TYPE_TEACHER_EVALUATION";
	public static final String INTENT_TYPE_ONLINE_CLASS = "INTENT_TYPE_ONLINE_CLASS";
	public static final String INTENT_TYPE_CONTINUE_CLASS = "INTENT_TYPE_CONTINUE_CLASS";
	public static final String INTENT_TYPE_EVALUATE = "INTENT_TYPE_EVALUATE";
	public static final String INTENT_TYPE_FEEDBACK = "INTENT_TYPE_FEEDBACK";
	public static final String INTENT_TYPE_MY_EXERCISE = "INTENT_TYPE_MY_EXERCISE";

	private RecyclerViewAdapter mAdapter;
	private RecyclerView recyclerView;

	private LinearLayout layout;
	private String classId;
	/**
	 * Starts empty so the single-argument constructor still leaves the adapter-free popup with a
	 * non-null list. The other constructor replaces it with the caller's list.
	 */
	private List<MenuBean> menus = new ArrayList<>();
	private CourseSelectionBean model;
	private OnItemSelectListener onItemSelectListener;
	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	public AutoLocatedPopup(Context context) {
		super(context);
		// Lets the base popup decide per show whether it fits above or below the anchor. It then
		// calls onAnchorTop or onAnchorBottom.
		setAutoLocatePopup(true);
	}

	public AutoLocatedPopup(Context context, List<MenuBean> menus, CourseSelectionBean model){
		this(context);
		this.menus          		 = menus;
		this.model = model;
		// findViewById only finds the views once the base constructor has inflated the layout from
		// onCreateContentView, so this must follow this(context).
		initView();
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		recyclerView = (RecyclerView) findViewById(R.id.rv_menus);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new RecycleViewDivider(getContext(),
				LinearLayoutManager.VERTICAL, 1, R.color.color_dcdcdc));
		// The adapter shares the list reference, so its row count is whatever that list holds at
		// layout time.
		mAdapter = new RecyclerViewAdapter(getContext(), menus);
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	public void onAnchorTop() {
		// Decodes the resource and keeps its nine-patch chunk so the background stretches with the
		// menu height. new Rect() supplies zero padding.
		Bitmap bitmap = BitmapFactory.decodeResource(
				getContext().getResources(),
				R.drawable.icon_mycourse_popup_bg_down);
		NinePatchDrawable mDrawable = new NinePatchDrawable(getContext()
				.getResources(), bitmap, bitmap.getNinePatchChunk(),
				new Rect(), null);
		layout.setBackgroundDrawable(mDrawable);
	}

	@Override
	public void onAnchorBottom() {
		Bitmap bitmap = BitmapFactory.decodeResource(
				getContext().getResources(),
				R.drawable.icon_mycourse_popup_bg_up);
		NinePatchDrawable mDrawable = new NinePatchDrawable(getContext()
				.getResources(), bitmap, bitmap.getNinePatchChunk(),
				new Rect(), null);
		layout.setBackgroundDrawable(mDrawable);
	}

	@Override
	public View onCreateContentView() {
		View popupView = createPopupById(R.layout.popup_menu);
		return popupView;
	}

	@Override
	public void onDismiss() {
		super.onDismiss();
		// Drops the background so the next show sets it afresh for whichever side it lands on.
		layout.setBackgroundDrawable(null);
	}

	public class RecyclerViewAdapter extends
			RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

		private Context context;
		private List<MenuBean>  menus;

		public RecyclerViewAdapter(Context context, List<MenuBean> menus) {
			this.context = context;
			this.menus = menus;
		}

		@Override
		public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(context).inflate(R.layout.item, viewGroup, false);
			return new RecyclerViewAdapter.ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerViewAdapter.ViewHolder viewHolder, int i) {
			viewHolder.name.setText(menus.get(i).getTitle());
			viewHolder.name.setOnClickListener((v)->{
				// The listener must be set before any row is tapped, since it is called without a
				// check. The lambda captures the bind-time position i. dismiss() runs after the
				// callback returns.
				onItemSelectListener.onItemSelect(v,menus.get(i).getType(),model);
				dismiss();
			});
		}

		@Override
		public int getItemCount() {
			return menus.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			private TextView name;

			public ViewHolder(View itemView) {
				super(itemView);
				name = (TextView) itemView.findViewById(R.id.text_view);
			}
		}
	}

	/**
	 * Receives the tapped view, the menu's type string, and the model given at construction.
	 */
	public interface OnItemSelectListener{
		void onItemSelect(View view, String type, CourseSelectionBean model);
	}
}
