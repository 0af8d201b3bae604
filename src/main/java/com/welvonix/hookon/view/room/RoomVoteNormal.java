/*
 * A row view for one vote in the room. It inflates its own layout into itself and shows a seat
 * number or an abandon marker, an icon for the kind of vote, and a grid of small labels for the
 * seats that voted. Callers build it, call setSelector or setAbandon, then call addVoter once per
 * voter. Nothing here clears the grid, so each addVoter call adds another label.
 */
package com.welvonix.hookon.view.room;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.library.util.screen.ScreenUtil;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

/**
 * @desc: 房间里面的非遗物投票
 */
public class RoomVoteNormal extends LinearLayout {

  /**
   * These are the vote kinds passed to setSelector; only election and PK change the type icon
   * there.
   */
  public static final int VOTE_TYPE_ELECTION = 0; // 投警长
  public static final int VOTE_TYPE_EXILE = 1;  // 放逐
  public static final int VOTE_TYPE_PK = 2; // PK
  public static final int VOTE_TYPE_NORMAL = 3;  // 普通标签

  @FindViewById(R.id.layout_vote_normal_arrow_iv)
  ImageView mArrowIv;
  @FindViewById(R.id.layout_vote_normal_selector_tv)
  TextView mSelectorTv;
  @FindViewById(R.id.layout_vote_normal_type_iv)
  ImageView mTypeIv;
  @FindViewById(R.id.layout_vote_normal_voter_gl)
  GridLayout mVoterGl;

  public RoomVoteNormal(Context context) {

    this(context, null);
  }

  public RoomVoteNormal(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoomVoteNormal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflating with attachToRoot false lets the injector bind fields against the inflated root
    // before that root is added as a child of this layout.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_vote_normal, this, false);
    ViewInjecter.inject(this, view);
    addView(view);
  }


  public void setSelector(int positon, int voteType){

    // Appending an empty string turns the int into text, so seat 7 shows as "7"; passing the int
    // alone would be taken as a string resource id.
    mSelectorTv.setText(positon + "");

    // Exile and normal votes match no case and leave whatever image the layout or an earlier call
    // set.
    switch (voteType){

      case VOTE_TYPE_ELECTION:
        mTypeIv.setImageResource(R.mipmap.ic_room_vote_police_badge);
        break;
      case VOTE_TYPE_PK:
        mTypeIv.setImageResource(R.mipmap.ic_room_vote_pk);
        break;

    }
  }

  /**
   * Only the selector's background and text change to the abandon look; the type icon and the
   * voter grid are left as they are.
   */
  public void setAbandon(){

    mSelectorTv.setBackgroundResource(R.drawable.bg_room_vote_abandon);
    mSelectorTv.setText(R.string.room_abandon);
  }

  public void addVoter(int positon){

    TextView textView = new TextView(getContext());
    textView.setTextColor(Color.WHITE);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
    textView.setGravity(Gravity.CENTER);
    textView.setBackgroundResource(R.drawable.bg_room_vote_voter);
    textView.setText(positon + "");


    // A 2dp margin on the top and left only, converted to pixels for the screen density, spaces
    // the labels in the grid.
    GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
    lp.setMargins(ScreenUtil.dipTopx(getContext(), 2f), ScreenUtil.dipTopx(getContext(), 2f), 0, 0);

    mVoterGl.addView(textView, lp);
  }
}
