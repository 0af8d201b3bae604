/*
 * Shows a full-screen dialog for buying a store item with diamonds. The caller passes the user's
 * balance and the item. onCreateView inflates and injects the views once, then hands both to
 * fillData, which sets the seek bar range, icon, description and the quantity and price labels.
 * The seek bar, the add button and the subtract button all change the same quantity, and each
 * change rewrites the quantity label and the total (quantity times the item's coin value). The buy
 * button posts the item id and chosen quantity. On success it asks the originating fragment to
 * refresh, sends message 102 and dismisses the dialog.
 */
package com.welvonix.hookon.ui.main.store;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.StoreGoodInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.store.BuyGoodsRequester;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;

public class GoodsDetailFragment extends DialogFragment {

    @FindViewById(R.id.buy_goods_seek_bar)
    SeekBar giftSeekBar;
    @FindViewById(R.id.buy_goods_num_tv)
    TextView giftNumTv;
    @FindViewById(R.id.buy_goods_price_tv)
    TextView giftPriceTv;
    @FindViewById(R.id.buy_goods_current_iv)
    ImageView giftCurrentIv;
    @FindViewById(R.id.buy_goods_content_tv)
    TextView giftContentTv;
    @FindViewById(R.id.buy_goods_sub_btn)
    ImageButton mSubBtn;

    /**
     * Inflated root cached across onCreateView calls, so inflation, view injection and fillData
     * run only on the first call.
     */
    private View mContainerView;
    /**
     * Fragment refreshed after a successful purchase; it is set only in getInstance and kept as a
     * field, not in the arguments bundle.
     */
    private Fragment mFragment;
    /**
     * Balance read from the arguments; when it is zero, fillData attaches no seek bar listener and
     * the add and subtract buttons do nothing.
     */
    private int diamondNum;
    private StoreGoodInfo mBackpackGoodInfo;
    /**
     * True while the description is expanded to five lines, false while it shows two; toggled by
     * taps on the description.
     */
    boolean flag = false;

    /**
     * Only the first fragment of the list is kept, so an empty list throws
     * IndexOutOfBoundsException; balance and item travel in the arguments under "diamondNum" and
     * "backpackGoodInfo", which onCreateView reads back.
     */
    public static GoodsDetailFragment getInstance(ArrayList<Fragment> fragments, int diamondNum, StoreGoodInfo backpackGoodInfo) {
        GoodsDetailFragment giftDialog = new GoodsDetailFragment();
        Bundle mBundle = new Bundle();
        giftDialog.mFragment = fragments.get(0);
        mBundle.putInt("diamondNum", diamondNum);
        mBundle.putSerializable("backpackGoodInfo", backpackGoodInfo);
        giftDialog.setArguments(mBundle);
        return giftDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is a color string resource parsed with Color.parseColor, so the
        // resource must hold a parseable color string.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(getActivity().getResources().getString(R.string.dialog_fragment_bg_color))));

        // Later calls return the cached view without re-reading the arguments or resetting the
        // labels.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
            ViewInjecter.inject(this, mContainerView);
            Bundle bundle = getArguments();
            diamondNum = bundle.getInt("diamondNum");
            StoreGoodInfo backpackGoodInfo = (StoreGoodInfo) bundle.getSerializable("backpackGoodInfo");
            mBackpackGoodInfo = backpackGoodInfo;
            fillData(diamondNum, backpackGoodInfo);
        }

        return mContainerView;
    }

    public void fillData(final int diamondNum, final StoreGoodInfo backpackGoodInfo) {
        // Returns before touching views when detached, because getString needs an attached
        // fragment.
        if (getActivity() == null)
            return;

        giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
        giftPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue()));
        // The seek bar max is how many items the balance pays for, capped at 100: balance 250 at
        // 10 coins gives 25, balance 5000 at 10 coins gives 500, capped to 100; a zero coin value
        // skips the division and uses 100.
        if (backpackGoodInfo.getCoinValue() != 0) {
            if ((diamondNum / backpackGoodInfo.getCoinValue()) > 100) {
                giftSeekBar.setMax(100);
            } else {
                giftSeekBar.setMax(diamondNum / backpackGoodInfo.getCoinValue());
            }
        } else {
            giftSeekBar.setMax(100);
        }

        // The icon loads through the application context, so the Glide request follows the
        // application's lifecycle rather than this fragment's.
        if (!"".equals(backpackGoodInfo.getItemIconUrl())) {
            Glide.with(AppApplication.getInstance()).load(backpackGoodInfo.getItemIconUrl()).centerCrop().into(giftCurrentIv);
        }
        giftContentTv.setText(backpackGoodInfo.getItemDesc());

        // With a zero balance no listener is attached, so dragging the seek bar leaves the labels
        // as set above.
        if (diamondNum != 0) {
            giftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress below 1 snaps back to 1 when the balance exceeds one item's price
                    // (balance 30, price 10). Otherwise 0 is shown with a total of 0 (balance 10,
                    // price 10). The setProgress(1) call re-enters this listener with progress 1
                    // and takes the outer else branch.
                    if (progress < 1) {
                        if (diamondNum > backpackGoodInfo.getCoinValue()) {
                            giftSeekBar.setProgress(1);
                            giftNumTv.setText(getString(R.string.backpack_diamond_x, 1));
                            giftPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue()));
                        } else {
                            giftNumTv.setText(getString(R.string.backpack_diamond_x, progress));
                            giftPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue() * progress));
                        }
                    } else {
                        giftNumTv.setText(getString(R.string.backpack_diamond_x, progress));
                        giftPriceTv.setText(getString(R.string.backpack_diamond_x, backpackGoodInfo.getCoinValue() * progress));
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * One handler serves all the listed views; ViewInjecter.inject in onCreateView binds it.
     */
    @OnClick({R.id.goods_detail_close_btn, R.id.buy_goods_add_btn, R.id.buy_goods_btn, R.id.buy_goods_content_tv, R.id.buy_goods_sub_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_detail_close_btn:
                dismiss();
                break;
            case R.id.buy_goods_add_btn:
                if (diamondNum != 0) {
                    // SeekBar clamps progress to its max, and the labels read getProgress
                    // afterwards, so at the max they show the clamped value; setProgress also
                    // fires the listener, which writes the same labels.
                    giftSeekBar.setProgress(giftSeekBar.getProgress() + 1);
                    giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                    giftPriceTv.setText(getString(R.string.backpack_diamond_x, (giftSeekBar.getProgress()) * mBackpackGoodInfo.getCoinValue()));
                }
                break;
            case R.id.buy_goods_sub_btn:
                if (diamondNum != 0) {
                    // At quantity 1, subtract keeps 1 while the balance exceeds one item's price
                    // (balance 30, price 10) and drops to 0 otherwise (balance 10, price 10),
                    // matching the listener's rule for progress below 1.
                    if (giftSeekBar.getProgress() == 1) {
                        if (diamondNum > (giftSeekBar.getProgress() * (mBackpackGoodInfo.getCoinValue()))) {
                            giftSeekBar.setProgress(1);
                            giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                            giftPriceTv.setText(getString(R.string.backpack_diamond_x, (giftSeekBar.getProgress()) * mBackpackGoodInfo.getCoinValue()));
                        } else {
                            giftSeekBar.setProgress(giftSeekBar.getProgress() - 1);
                            giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                            giftPriceTv.setText(getString(R.string.backpack_diamond_x, (giftSeekBar.getProgress()) * mBackpackGoodInfo.getCoinValue()));
                        }
                    } else {
                        giftSeekBar.setProgress(giftSeekBar.getProgress() - 1);
                        giftNumTv.setText(getString(R.string.backpack_diamond_x, giftSeekBar.getProgress()));
                        giftPriceTv.setText(getString(R.string.backpack_diamond_x, (giftSeekBar.getProgress()) * mBackpackGoodInfo.getCoinValue()));
                    }
                }
                break;
            case R.id.buy_goods_content_tv:
                // A tap while expanded collapses back to two lines.
                if (flag) {
                    giftContentTv.setLines(2);
                    flag = false;
                } else {
                    Layout l = giftContentTv.getLayout();
                    if (l != null) {
                        int lines = l.getLineCount();
                        if (lines > 0) {
                            // Expands only when the last laid-out line has ellipsized characters,
                            // meaning the text is cut off; before the first layout getLayout
                            // returns null and the tap does nothing.
                            if (l.getEllipsisCount(lines - 1) > 0) {
                                giftContentTv.setLines(5);
                                flag = true;
                            }
                        }
                    }
                }
                break;
            case R.id.buy_goods_btn:
                // Compares the balance with the price of a single item; the quantity limit comes
                // from the seek bar max set in fillData.
                if (diamondNum < mBackpackGoodInfo.getCoinValue()) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.backpack_diamond_not_enough, Toast.LENGTH_SHORT).show();
                } else {
                    BuyGoodsRequester buyGoodsRequester = new BuyGoodsRequester(new OnResultListener<Void>() {
                        @Override
                        public void onResult(BaseResult baseResult, Void aVoid) {
                            // A null result or a non-zero result code counts as a failed purchase.
                            if (baseResult == null || baseResult.getResult()!=0) {
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), R.string.backpack_goods_buy_fail,Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The refresh call depends on the stored fragment's concrete type; any
                            // other type gets no refresh.
                            if (mFragment instanceof PropFragment) {
                                ((PropFragment) mFragment).callRefresh();
                            } else if (mFragment instanceof GiftFragment) {
                                ((GiftFragment) mFragment).callRefresh();
                            } else if (mFragment instanceof DressFragment) {
                                ((DressFragment) mFragment).callRefresh();
                            }
                            MessageSender.sendEmptyMessage(102);
                            // The toast and dismiss need an attached activity, so both are skipped
                            // if the dialog is already detached.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), R.string.backpack_goods_buy_succeed,Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        }
                    });
                    buyGoodsRequester.itemId = mBackpackGoodInfo.getItemId();
                    // The quantity sent is the seek bar's current progress, which can be 0 when
                    // the rules above let it fall to 0.
                    buyGoodsRequester.itemNum = giftSeekBar.getProgress();
                    buyGoodsRequester.doPost();
                }
                break;
        }
    }
}
