/*
 * onCreatPopupMenu builds the panel anew on each call. It reads the top-level labels, wires the
 * two ListViews to inner adapters that read the shared fields leftLabels, rightLabels, leftIndex
 * and chosen, and shows a focusable PopupWindow under anchor. showChildren is the one place that
 * changes leftIndex and rightLabels, and it tells both adapters to redraw. The chosen set is never
 * cleared, so codes picked stay chosen across switches of the left label and across later calls on
 * the same PopupMenu.
 */
package com.telnedex.iCar.saicmobile.view.selectMenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.lableDb.LabelsDao;
import com.telnedex.iCar.saicmobile.view.selectMenu.model.LablseList;
import com.telnedex.iCar.saicmobile.view.selectMenu.model.RightLabelsList;
import com.telnedex.iCar.saicmobile.view.selectMenu.viewholder.LeftListViewHolder;
import com.telnedex.iCar.saicmobile.view.selectMenu.viewholder.RightListViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The course filter that drops below the title bar: the top-level labels on the left, the labels
 * under the chosen one on the right (tapped on and off), and the time. Both lists are read from
 * the labels that HomeActivity keeps in LabelsDao (account "labels": "leftLabels", then each
 * top-level code). 确定 hands the chosen label codes, the chosen top-level label's name and the
 * time to the listener; 取消 only closes.
 */
public class PopupMenu {

	public interface SubMintListener {
		void onCancle();

		void onSubmint(List<String> labels, String type, String time);
	}

	private static final String ACCOUNT = "labels";

	private final Activity activity;
	private final Gson gson = new Gson();
	private final LabelsDao labelsDao;
	private SubMintListener subMintListener;
	private PopupWindow popupWindow;

	private List<TaskListEntity.LeftMenuEntity> leftLabels = new ArrayList<TaskListEntity.LeftMenuEntity>();
	private List<TaskListEntity.LeftMenuEntity.TaskListDataEntity> rightLabels = new ArrayList<TaskListEntity.LeftMenuEntity.TaskListDataEntity>();
	/**
	 * Codes of the tapped right-hand labels; the LinkedHashSet holds each code once and keeps the
	 * tap order that onSubmint receives.
	 */
	private final Set<String> chosen = new LinkedHashSet<String>();
	/**
	 * Index into leftLabels of the top-level label whose children are listed; it drives the left
	 * highlight and the type sent on submit.
	 */
	private int leftIndex = 0;
	private LeftAdapter leftAdapter;
	private RightAdapter rightAdapter;

	public PopupMenu(Activity activity) {
		this.activity = activity;
		labelsDao = new LabelsDao(activity);
	}

	public void setSubMintListener(SubMintListener subMintListener) {
		this.subMintListener = subMintListener;
	}

	public void onCreatPopupMenu(View anchor) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_labels, null);
		ListView leftList = (ListView) view.findViewById(R.id.lv_label_left);
		ListView rightList = (ListView) view.findViewById(R.id.lv_label_right);
		final RadioGroup times = (RadioGroup) view.findViewById(R.id.rg_label_time);

		// When no JSON is stored, leftLabels keeps its previous value (empty on the first call),
		// so both lists show nothing.
		LablseList left = read("leftLabels", LablseList.class);
		if (left != null && left.getList() != null) {
			leftLabels = left.getList();
		}
		leftAdapter = new LeftAdapter();
		rightAdapter = new RightAdapter();
		leftList.setAdapter(leftAdapter);
		rightList.setAdapter(rightAdapter);
		// Must come after both adapters exist, since showChildren notifies them; it selects the
		// first top-level label.
		showChildren(0);

		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showChildren(position);
			}
		});
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String code = rightLabels.get(position).getCode();
				// remove returns false when the code was not chosen, so one tap adds it and the
				// next tap removes it.
				if (!chosen.remove(code)) {
					chosen.add(code);
				}
				rightAdapter.notifyDataSetChanged();
			}
		});
		view.findViewById(R.id.btn_label_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (subMintListener != null) {
					subMintListener.onCancle();
				}
			}
		});
		view.findViewById(R.id.btn_label_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// With no top-level labels, leftIndex 0 is out of range and type is null.
				String type = leftIndex < leftLabels.size() ? leftLabels.get(leftIndex).getName() : null;
				// Reads the text of whichever time button is checked; the group must have one
				// checked when the button is tapped.
				RadioButton time = (RadioButton) times.findViewById(times.getCheckedRadioButtonId());
				if (subMintListener != null) {
					subMintListener.onSubmint(new ArrayList<String>(chosen), type, time.getText().toString());
				}
			}
		});

		// Focusable so the popup takes touches and keys; together with the background set next, a
		// touch outside closes it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * Fetches the JSON that LabelsDao stores for the fixed account and the given key, and turns it
	 * into type with Gson; returns null when nothing is stored.
	 */
	private <T> T read(String key, Class<T> type) {
		String json = labelsDao.getWebviewValuejson(ACCOUNT, key);
		return json == null ? null : gson.fromJson(json, type);
	}

	/** Makes the top-level label at position the chosen one and lists the labels under it. */
	private void showChildren(int position) {
		leftIndex = position;
		// Starts from a fresh empty list, so a label with no stored children, or a position past
		// the end, shows an empty right list rather than the previous label's children.
		rightLabels = new ArrayList<TaskListEntity.LeftMenuEntity.TaskListDataEntity>();
		if (position < leftLabels.size()) {
			// Each parent's children are stored under that parent's code as the key.
			RightLabelsList right = read(leftLabels.get(position).getCode(), RightLabelsList.class);
			if (right != null && right.getList() != null) {
				rightLabels = right.getList();
			}
		}
		leftAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();
	}

	private class LeftAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return leftLabels.size();
		}

		@Override
		public Object getItem(int position) {
			return leftLabels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LeftListViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_label_left, parent, false);
				holder = new LeftListViewHolder();
				holder.rootView = convertView;
				holder.tvMacName = (TextView) convertView.findViewById(R.id.tv_label_name);
				convertView.setTag(holder);
			} else {
				holder = (LeftListViewHolder) convertView.getTag();
			}
			holder.tvMacName.setText(leftLabels.get(position).getName());
			// Follows leftIndex; because showChildren notifies this adapter, the highlight moves
			// with each left tap.
			holder.rootView.setBackgroundColor(position == leftIndex ? Color.WHITE : Color.parseColor("#FFEEEEEE"));
			return convertView;
		}
	}

	private class RightAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rightLabels.size();
		}

		@Override
		public Object getItem(int position) {
			return rightLabels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RightListViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_label_right, parent, false);
				holder = new RightListViewHolder();
				holder.rootView = convertView;
				holder.item_layout = (ViewGroup) convertView;
				holder.tvMacName = (TextView) convertView.findViewById(R.id.tv_label_name);
				holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_label_chosen);
				convertView.setTag(holder);
			} else {
				holder = (RightListViewHolder) convertView.getTag();
			}
			holder.tvMacName.setText(rightLabels.get(position).getName());
			// Ticks follow chosen, so ticks picked under another top-level label reappear when
			// that label is shown again; INVISIBLE keeps the tick's space so the names do not
			// shift.
			holder.ivPic.setVisibility(chosen.contains(rightLabels.get(position).getCode()) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
