/*
 * Shows two fixed sections, each a row with a title and a nested list of AppModel entries, and
 * tracks which entries are checked in each. Each section builds one AppAdapter over its own list
 * on its first bind and gives it a SettingCallbacks listener. A check event in that inner adapter
 * toggles the entry's path in firstSelected or secondSelected and recolors that section's button.
 * The host must pass both buttons through setFirstButton and setSecondButton before any check
 * event, since the listeners use them directly. It reads the chosen paths back through
 * getFirstSelected and getSecondSelected.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.listener.SettingCallbacks;
import best.game.global.joy.model.AppModel;

import java.util.ArrayList;
import java.util.List;

public class AppSectionAdapter extends RecyclerView.Adapter<AppSectionAdapter.SectionViewHolder> {

    /**
     * Title strings by section position: index 0 for the first list and index 1 for the second,
     * matching the two rows getItemCount reports.
     */
    private int[] titleResIds = {R.string.ca,R.string.cy};
    private AppAdapter firstAdapter;
    private AppAdapter secondAdapter;
    private List<AppModel> firstList;
    private List<AppModel> secondList;
    private Context context;
    private Button secondButton;
    private Button firstButton;

    public AppSectionAdapter(Context context,List<AppModel> firstList,List<AppModel> secondList){
        this.context = context;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @NonNull
    @Override
    public AppSectionAdapter.SectionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.cl,viewGroup,false);
        return new SectionViewHolder(view);
    }

    /**
     * Paths of checked entries. A path is added only when absent, so each appears at most once.
     * The lists start empty and only the check listeners fill them.
     */
    private List<String> secondSelected = new ArrayList<>();
    private List<String> firstSelected = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull AppSectionAdapter.SectionViewHolder sectionViewHolder, int i) {
        try {
            // Position picks which list and title the row gets. getItemCount is fixed at 2, so
            // positions are only 0 or 1.
            switch (i) {
                case 0:
                    sectionViewHolder.title.setText(titleResIds[0]);
                    bindFirstList(sectionViewHolder.list);
                    break;
                case 1:
                    sectionViewHolder.title.setText(titleResIds[1]);
                    bindSecondList(sectionViewHolder.list);
                    break;
            }
        }catch (Exception e){
            ErrorLog.logException(e);
        }
    }

    /**
     * Toggles the path of the entry at selectedIndex in secondSelected: the first check adds it
     * and a second check removes it. The button then shows R.color.bt while at least one path is
     * chosen, and the parsed fixed color once the list is empty. For example, one check gives size
     * 1 and the bt color; checking the same row again gives size 0 and the fixed color.
     */
    private SettingCallbacks secondListener = new SettingCallbacks() {
        @Override
        public void onIndexChanged(int selectedIndex) {
            // selectedIndex must be a valid position in secondList, the same list the inner
            // adapter was built on.
            AppModel model = secondList.get(selectedIndex);
            if(secondSelected.contains(model.getPath())){
                secondSelected.remove(model.getPath());
            }else{
                secondSelected.add(model.getPath());
            }
            if(secondSelected.size()>0){
                secondButton.setBackgroundColor(context.getResources().getColor(R.color.bt));
            }else{
                secondButton.setBackgroundColor(Color.parseColor("#AFBBB3"));
            }
        }
    };

    private void bindFirstList(RecyclerView list) {
        try {
            // The inner adapter is built once and reused on every rebind, so its check state
            // survives the section row being rebound. A list gets a layout manager only when it has
            // none, which also covers a new section view bound to the existing adapter.
            if(firstAdapter==null){
                firstAdapter = new AppAdapter(context,firstList);
                firstAdapter.setOnCheckListener(firstListener);
                list.setAdapter(firstAdapter);
            }else{
                list.setAdapter(firstAdapter);
            }
            if(list.getLayoutManager()==null){
                list.setLayoutManager(new LinearLayoutManager(context));
            }
            firstAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Same steps as bindFirstList for the second section, with secondListener wired in instead.
     */
    private void bindSecondList(RecyclerView list){
        try {
            if(secondAdapter==null){
                secondAdapter = new AppAdapter(context,secondList);
                secondAdapter.setOnCheckListener(secondListener);
                list.setAdapter(secondAdapter);
            }else{
                list.setAdapter(secondAdapter);
            }
            if(list.getLayoutManager()==null){
                list.setLayoutManager(new LinearLayoutManager(context));
            }
            secondAdapter.notifyDataSetChanged();
        } catch (Exception e){
            ErrorLog.logException(e);
        }
    }

    /**
     * Mirror of secondListener, working on firstList, firstSelected and firstButton.
     */
    private SettingCallbacks firstListener = new SettingCallbacks() {
        @Override
        public void onIndexChanged(int selectedIndex) {
            AppModel model = firstList.get(selectedIndex);
            if(firstSelected.contains(model.getPath())){
                firstSelected.remove(model.getPath());
            }else{
                firstSelected.add(model.getPath());
            }
            if(firstSelected.size()>0){
                firstButton.setBackgroundColor(context.getResources().getColor(R.color.bt));
            }else{
                firstButton.setBackgroundColor(Color.parseColor("#AFBBB3"));
            }
        }
    };

    /**
     * Returns null until the first section has been bound once.
     */
    public AppAdapter getFirstAdapter(){
        return firstAdapter;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder{

        private RecyclerView list;
        private TextView title;

        public SectionViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view){
            list = view.findViewById(R.id.jo);
            title = view.findViewById(R.id.it);
        }
    }

    public void setSecondButton(Button secondButton) {
        this.secondButton = secondButton;
    }

    public void setFirstButton(Button firstButton) {
        this.firstButton = firstButton;
    }

    /**
     * Returns the live list, not a copy. It reflects later toggles, and any change made through it
     * alters the selection the listener works on.
     */
    public List<String> getSecondSelected() {
        return secondSelected;
    }

    public List<String> getFirstSelected(){
        return firstSelected;
    }
}
