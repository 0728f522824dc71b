/*
 * Adapter that lists the offline-exam check items, one row per item. Each row shows the item name
 * and a score field filled from the student's saved scores where the item codes match.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentscore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResGetCheckItems;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResStudentList;
import com.telnedex.iCar.saicmobile.json.model.Icar.TrainScore;

import java.util.List;

public class StudentScoreAdapter extends BaseAdapter {
	
	private Context context;
	private List<ResGetCheckItems> listCheckItems;
	private ResStudentList resStudentList;
	/**
	 * Used to round-trip each list element through JSON into a typed ResGetCheckItems.
	 */
	private Gson gson = new Gson();
	
	public StudentScoreAdapter(Context context, List<ResGetCheckItems> listCheckItems,ResStudentList resStudentList) {
		super();
		this.context = context;
		this.listCheckItems = listCheckItems;
		this.resStudentList = resStudentList;
	}

	@Override
	public int getCount() {
		return listCheckItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listCheckItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the row view and its holder when the list passes one back, so the lookups run
		// only once per inflated row.
		ViewHolder vHolder = null;
		if(convertView == null) {			
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_student_score, null);
			vHolder = new ViewHolder();
			vHolder.tv_rule_content = (TextView)convertView.findViewById(R.id.tv_rule_content);
			vHolder.et_rule_score = (EditText)convertView.findViewById(R.id.et_rule_score);
			convertView.setTag(vHolder);
		}else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		ResGetCheckItems reCheckItems = gson.fromJson(gson.toJson(listCheckItems.get(position)),ResGetCheckItems.class);
		vHolder.tv_rule_content.setText(reCheckItems.getItemName());
		
		// Rows whose code has no match are not written to, so the field keeps the text it already
		// has. If several scores share a code, the last one wins.
		if (resStudentList.getScoreList() != null) {
			for (int i = 0; i < resStudentList.getScoreList().size(); i++) {
				TrainScore tScore = resStudentList.getScoreList().get(i);
				if (reCheckItems.getItemCode().equals(tScore.getCode())) {
					vHolder.et_rule_score.setText(tScore.getScore()+"");
				}
			}
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_rule_content;
		private EditText et_rule_score;
	}
}
