/*
 * Renders each ResStudentList into an adapter_student_list row through a ViewHolder, showing name,
 * seller, score, remark and a pass image, with background, visibility and padding chosen from the
 * sign-in and score state. The list given to the constructor is kept by reference, so changes the
 * caller makes to it appear after notifyDataSetChanged.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson.studentlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResStudentList;

import java.util.ArrayList;
import java.util.List;

public class StudentListAdapter extends BaseAdapter {

	private List<ResStudentList> listStudentLists = new ArrayList<ResStudentList>();
	private Context context;
	
	private Gson gson = new Gson();
	public StudentListAdapter(Context context,List<ResStudentList> listStudentLists){
		this.context = context;
		// Keeps the caller's list itself rather than a copy.
		this.listStudentLists = listStudentLists;
	}
	@Override
	public int getCount() {
		return listStudentLists.size();
	}

	@Override
	public Object getItem(int position) {
		return listStudentLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if(convertView == null){
			// Only newly inflated rows look up their child views; recycled rows reuse the holder
			// stored in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_student_list, null);
			vHolder = new ViewHolder();
			vHolder.tv_stu_name = (TextView) convertView.findViewById(R.id.tv_stu_name);
			vHolder.tv_stu_saler = (TextView) convertView.findViewById(R.id.tv_stu_saler);
			vHolder.tv_stu_score = (TextView) convertView.findViewById(R.id.tv_stu_score);
			vHolder.tv_stu_remark = (TextView) convertView.findViewById(R.id.tv_stu_remark);
			vHolder.iv_isPass = (ImageView) convertView.findViewById(R.id.iv_isPass);
			convertView.setTag(vHolder);
		}else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// The JSON round trip gives a ResStudentList copy of the element before it is shown.
		ResStudentList rList = gson.fromJson(gson.toJson(listStudentLists.get(position)), ResStudentList.class);
		vHolder.tv_stu_name.setText(rList.getStuName());
		vHolder.tv_stu_saler.setText(rList.getBelongSeller());
		// A score of null or "null" hides the field with INVISIBLE, which keeps its space; an
		// empty string stays visible with no text.
		if(rList.getGotScore() != null && !"null".equals(rList.getGotScore())){
			vHolder.tv_stu_score.setText(rList.getGotScore());
			vHolder.tv_stu_score.setVisibility(View.VISIBLE);
		}else{
			vHolder.tv_stu_score.setText("");
			vHolder.tv_stu_score.setVisibility(View.INVISIBLE);
		}
		
		// Rows are recycled, so background and visibility are set again here for each state.
		if(rList.getIsSign()){
			convertView.setBackgroundColor(Color.WHITE);
			// Signed and scored rows show the pass image and remark; signed but unscored rows hide
			// both and use bottom padding 30.
			if(rList.getGotScore() != null && !"null".equals(rList.getGotScore()) && !"".equals(rList.getGotScore())){
				vHolder.iv_isPass.setVisibility(View.VISIBLE);
				vHolder.tv_stu_remark.setVisibility(View.VISIBLE);
			}else {
				vHolder.tv_stu_remark.setVisibility(View.GONE);
				vHolder.tv_stu_name.setPadding(0, 20, 0, 30);
				vHolder.tv_stu_saler.setPadding(0, 15, 0, 30);
				vHolder.iv_isPass.setVisibility(View.GONE);
			}
			
			// The pass or fail drawable is set even when the image is hidden.
			if(rList.getIsPass()){
				vHolder.iv_isPass.setBackground(context.getResources().getDrawable(R.drawable.pic_pass_yes));
			}else {
				vHolder.iv_isPass.setBackground(context.getResources().getDrawable(R.drawable.pic_pass_no));
			}
			// Runs after the score branch and overrides it: an empty or "null" remark hides the
			// remark and sets top padding 20 and bottom padding 0 on name and seller.
			if("".equals(rList.getRemark()) || "null".equals(rList.getRemark())){
				vHolder.tv_stu_remark.setVisibility(View.GONE);
				vHolder.tv_stu_name.setPadding(0, 20, 0, 0);
				vHolder.tv_stu_saler.setPadding(0, 20, 0, 0);
			}else {
				vHolder.tv_stu_remark.setText(rList.getRemark());
			}
		}else {
			// Unsigned rows get a grey background with no pass image or remark.
			convertView.setBackgroundColor(Color.parseColor("#E6E9ED"));
			vHolder.iv_isPass.setVisibility(View.GONE);
			vHolder.tv_stu_remark.setVisibility(View.GONE);
			vHolder.tv_stu_name.setPadding(0, 20, 0, 30);
			vHolder.tv_stu_saler.setPadding(0, 15, 0, 30);
		}
		
		return convertView;
	}

	public class ViewHolder{
		private TextView tv_stu_name,tv_stu_saler,tv_stu_score,tv_stu_remark;
		private ImageView iv_isPass;
	}
}
