/*
 * A scrollable recipient field that shows each chosen name as a chip in rows of chips and keeps an
 * AutoCompleteTextView after the last chip. Adding a name (addRecipient, or picking a suggestion
 * through onItemClick) inflates a chip into the current row. takeItems then pulls every chip out
 * of every row, and layoutItems re-flows them from scratch into new rows sized against maxWidth,
 * putting the input at the end of the last row or on a row of its own. removeLastRecipient works
 * in two calls: the first selects the last chip, the second removes it, re-flows the rest and
 * tells the RecipientListener. setItemLayout has to run before addRecipient, and the public
 * maxWidth, which nothing here assigns, drives every width decision.
 */
package com.belvatro.safe.sms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvatro.safe.R;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.RecipientContainerClickListener;
import unnamed.RecipientItemClickListener;
import unnamed.RecipientListener;

/**
 * 发短信界面中的收件人编辑控件
 */
public class RecipientEditor extends ScrollView implements
        AdapterView.OnItemClickListener {
    //scrollview的childview，实际的内容的容器，包含各个row的容器；
    private LinearLayout contentLayout;
    //行view的容器
    private List rowList = new ArrayList();
    private int reservedHeight = 200;
    //行内item的宽度
    private int itemWidth = 100;
    //行序号
    private int rowIndex = -1;
    //行内宽度
    private int usedRowWidth = 0;
    //是否生成了新行
    private boolean newRowCreated = true;
    //行item的间隔
    private int itemSpacing = 6;
    //代表自动完成的 edittext的最小宽度；
    private int minInputWidth = 60;
    /**
     * Layout resource inflated for each chip; its root is cast to LinearLayout and it must contain
     * recipient_chip_delete (ImageView) and recipient_chip_text (TextView), which are looked up
     * and cast without null checks.
     */
    private int itemLayoutId;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The chip removeLastRecipient acts on: the newest chip after addRecipient, the final list
     * item after layoutItems, and null when there are no chips.
     */
    private View lastItem;
    //行高（dp）
    private int rowHeightDp = 32;
    int state;
    /**
     * Receives the removed chip's text from removeLastRecipient; may stay null, in which case
     * removal is silent.
     */
    private RecipientListener removeListener;
    //当前行容器；
    private LinearLayout currentRow;
    /**
     * Row width budget in pixels; chip truncation, row overflow and input placement all compare
     * against it.
     */
    public int maxWidth;
    /**
     * Always this once init has run; exposed through accessSelf.
     */
    private RecipientEditor self;
    //自动补全的输入框；
    public AutoCompleteTextView inputView;

    /**
     * All three constructors run init, which builds the content column and a first row holding
     * only the input.
     */
    public RecipientEditor(Context context) {
        super(context);
        this.state = 0;
        init(context);
    }

    public RecipientEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.state = 0;
        init(context);
    }

    public RecipientEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.state = 0;
        init(context);
    }

    /**
     * Like the other static access* methods, this hands a private member to code outside the
     * class.
     */
    public static Context accessContext(RecipientEditor editor) {
        return editor.context;
    }

    //新建一行容器
    private LinearLayout createRow(boolean showHint) {
        // Row is full width (-1) and rowHeightDp tall after DensityUtils.dipToPx.
        LinearLayout row = new LinearLayout(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,
                DensityUtils.dipToPx(this.context, (float) rowHeightDp));
        // Only rows made with showHint get a 10px top margin; layoutItems passes true just for its
        // first row and false for overflow rows.
        if (showHint)
            layoutParams.setMargins(0, 10, 0, 0);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(layoutParams);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Every call advances rowIndex, and nothing resets it, so it counts rows created since
        // construction, 0 being the row made in init.
        this.rowIndex = 1 + this.rowIndex;
        return row;
    }

    private void init(Context paramContext) {
        this.context = paramContext;
        this.inflater = LayoutInflater.from(paramContext);
        // itemSpacing and minInputWidth are converted from their dp defaults here once; all later
        // arithmetic treats them as pixels, so a second init would convert them twice.
        this.itemSpacing = DensityUtils.dipToPx(this.context, (float) this.itemSpacing);
        this.minInputWidth = DensityUtils.dipToPx(this.context, (float) this.minInputWidth);
        // Vertical column of rows, full width and wrapping its height, added as the ScrollView's
        // single child.
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        addView(this.contentLayout);
        this.self = this;
        //显示之前先按0,0测量一次
        measure(0, 0);
        // The first row becomes currentRow and holds only the input until a recipient is added.
        LinearLayout row = createRow(true);
        this.rowList.add(row);
        this.currentRow = row;
        this.currentRow.setBackgroundColor(this.context.getResources().getColor(
                R.drawable.recipient_input_bg));
        // The input is single-line and bottom-aligned, padded by itemSpacing top and bottom, and
        // reports suggestion picks to onItemClick.
        this.inputView = new AutoCompleteTextView(this.context);
        this.inputView.setGravity(Gravity.BOTTOM);
        this.inputView.setPadding(0, this.itemSpacing, 0, this.itemSpacing);
        this.inputView.setOnItemClickListener(this);
        this.inputView.setSingleLine(true);
        this.inputView.setBackgroundResource(R.drawable.recipient_input_bg);
        this.inputView.setHint("选择联系人");
        this.inputView.setTextSize(16);
        this.inputView.setTextColor(getResources().getColor(R.color.recipient_text_color));
        // Initial input params span the whole row; layoutItems replaces them once chips exist.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dipToPx(
                this.context, (float) rowHeightDp));
        layoutParams.setMargins(itemSpacing, 0, 0, 0);
        this.inputView.setLayoutParams(layoutParams);
        row.addView(this.inputView);
        this.contentLayout.addView(row);
        //点击内容容器时的回调
        this.contentLayout.setOnClickListener(new RecipientContainerClickListener(this));
    }

    public static void accessLayoutItems(RecipientEditor editor, List list, boolean setFocus, float disY,
                                         boolean needScroll) {
        editor.layoutItems(list, setFocus, disY, needScroll);
    }

    //布局，填充各个Item，形成带姓名的文本框
    private void layoutItems(List items, boolean setFocus, float disY,
                             boolean needScroll) {
        // Callers run takeItems first, so contentLayout is empty and rows are rebuilt from this
        // fresh first row.
        LinearLayout row = createRow(true);
        this.rowList.add(row);
        this.currentRow = row;
        this.contentLayout.addView(row);
        //当前行宽度
        this.usedRowWidth = 0;
        // With no chips, lastItem is cleared and the hint restored; usedRowWidth stays 0, so the
        // input goes into this first row unless maxWidth is at most itemSpacing plus
        // minInputWidth.
        if (items.size() == 0) {
            this.lastItem = null;
            this.inputView.setHint("选择联系人");
        } else {
            int index = 0;
            Iterator iterator = items.iterator();
            View item;
            ImageView deleteIcon;
            TextView nameText;
            for (; iterator.hasNext(); index++) {
                item = (View) iterator.next();
                deleteIcon = (ImageView) item
                        .findViewById(R.id.recipient_chip_delete);
                nameText = (TextView) item.findViewById(R.id.recipient_chip_text);
                // Measured unconstrained to get natural widths before the chip width is computed.
                deleteIcon.measure(0, 0);
                nameText.measure(0, 0);
                LinearLayout.LayoutParams lp;
                //删除按钮显示的状态；
                if (deleteIcon.getVisibility() == View.VISIBLE) {
                    //该状态的背景图不一样
                    item.setBackgroundResource(R.drawable.recipient_chip_selected);
                    //删除按钮的图标宽+ 文字宽+ 间隔 *3
                    itemWidth = (nameText.getMeasuredWidth() + deleteIcon
                            .getMeasuredWidth()) + 3 * itemSpacing;
                    //控制文字宽度，超出部分不显示
                    if (itemWidth > maxWidth) {
                        //文字宽度为剩余的宽度
                        LinearLayout.LayoutParams mlp8 = new LinearLayout.LayoutParams(
                                maxWidth - 4 * itemSpacing - deleteIcon.getMeasuredWidth(), -2);
                        // Truncated selected chip: text gets maxWidth minus four spacings minus
                        // the icon, the chip gets maxWidth minus two spacings. With spacing 12,
                        // icon 30, text 300 and maxWidth 280, itemWidth is 366, so the text gets
                        // 202 and the chip 256.
                        mlp8.setMargins(itemSpacing, 0, 0, 0);
                        nameText.setLayoutParams(mlp8);
                        LinearLayout.LayoutParams mlp9 = new LinearLayout.LayoutParams(
                                deleteIcon.getMeasuredWidth(), -2);
                        //右边距为间隔
                        mlp9.setMargins(0, 0, itemSpacing, 0);
                        nameText.setLayoutParams(mlp8);
                        deleteIcon.setLayoutParams(mlp9);
                        //item 的宽度
                        LinearLayout.LayoutParams mlp10 = new LinearLayout.LayoutParams(
                                maxWidth - 2 * itemSpacing, -2);
                        lp = mlp10;
                    } else {
                        //正常显示
                        LinearLayout.LayoutParams mlp11 = new LinearLayout.LayoutParams(
                                itemWidth, -2);
                        // A selected chip that fits is exactly itemWidth wide.
                        lp = mlp11;
                    }
                } else {
                    //背景不同
                    item.setBackgroundResource(R.drawable.recipient_chip);
                    // Unselected chips are text plus 2.7 spacings, cut to int: spacing 12 adds 32,
                    // so a 100px name gives 132.
                    this.itemWidth = nameText.getMeasuredWidth() + (int) (itemSpacing * 2.7D);
                    if (itemWidth > maxWidth) {
                        // Truncated unselected chip: with maxWidth 280 and spacing 12 the text
                        // gets 280 - 33 = 247 and the chip 256.
                        LinearLayout.LayoutParams mlpx1 = new LinearLayout.LayoutParams(
                                maxWidth - (int) (2.8D * itemSpacing), -2);
                        mlpx1.setMargins(itemSpacing, 0, 0, 0);
                        nameText.setLayoutParams(mlpx1);
                        LinearLayout.LayoutParams mlp13 = new LinearLayout.LayoutParams(
                                maxWidth - 2 * itemSpacing, -2);
                        lp = mlp13;
                    } else {
                        //不需要split，正常显示就可以了
                        LinearLayout.LayoutParams mlpyy = new LinearLayout.LayoutParams(
                                itemWidth, -2);
                        lp = mlpyy;
                    }

                }
                //left px
                lp.setMargins(itemSpacing, 0, 0, 0);
                // Every chip's left margin of itemSpacing is the extra itemSpacing added to
                // usedRowWidth for each chip.
                item.setLayoutParams(lp);
                //当前项目在行容器中的位置;
                int chhildIndex = this.currentRow.getChildCount();
                // An empty row only occurs for the first chip, since overflow rows are added
                // already holding their chip; that first chip always goes here whatever its width.
                if (chhildIndex == 0) {
                    //行容器加进去， 并tag
                    this.currentRow.addView(item, 0);
                    // Each item is tagged with its row so removeLastRecipient can remove it from there.
                    item.setTag(this.currentRow);
                    // usedRowWidth grows by itemWidth plus itemSpacing per chip.
                    this.usedRowWidth = (usedRowWidth + itemWidth + itemSpacing);
                } else if (maxWidth - usedRowWidth < itemSpacing + itemWidth) {
                    //当前行剩余的宽度不足 item所需要的宽度 + 间隔
                    this.currentRow = createRow(false);
                    // Overflow: with maxWidth 300, usedRowWidth 200, spacing 12 and itemWidth 100,
                    // the 100 left is below 112, so the chip opens a new row and usedRowWidth
                    // restarts at 112.
                    this.currentRow.addView(item);
                    item.setTag(this.currentRow);
                    this.contentLayout.addView(this.currentRow);
                    this.rowList.add(this.currentRow);
                    this.usedRowWidth = (itemSpacing + itemWidth);
                    // Above three rows the editor is fixed at 300px high and scrolls; otherwise it
                    // wraps its content, keeping its current width.
                    if (this.contentLayout.getChildCount() > 3) {
                        LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(
                                getWidth(), 300);
                        setLayoutParams(sllp);
                    } else {
                        LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(
                                getWidth(), -2);
                        setLayoutParams(sllp);
                    }
                    this.newRowCreated = true;
                } else {
                    // The chip fits and is appended after the chips already in the row.
                    this.currentRow.addView(item, chhildIndex);
                    item.setTag(this.currentRow);
                    this.usedRowWidth = (itemSpacing + (usedRowWidth + itemWidth));
                    this.newRowCreated = false;
                }
                // lastItem ends up as the final list item, the one removeLastRecipient acts on.
                if (items.size() == index + 1) {
                    this.lastItem = item;
                }

            }
        }
        // The input needs more than itemSpacing plus minInputWidth of room: with maxWidth 300,
        // spacing 12 and minInputWidth 120, usedRowWidth 180 leaves 120, so the input gets its own
        // full-width row, while 150 leaves 150 and the input takes those 150px in the current row.
        if (this.maxWidth - this.usedRowWidth <= itemSpacing + this.minInputWidth) {
            LinearLayout.LayoutParams mlp14 = new LinearLayout.LayoutParams(
                    -1, -2);
            this.currentRow = createRow(false);
            mlp14.setMargins(itemSpacing, 0, 0, 0);
            this.inputView.setLayoutParams(mlp14);
            this.currentRow.addView(this.inputView);
            this.contentLayout.addView(this.currentRow);
            this.rowList.add(this.currentRow);
            if (this.contentLayout.getChildCount() > 3) {
                LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(
                        getWidth(), 300);
                setLayoutParams(sllp);
            } else {
                LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(
                        getWidth(), -2);
                setLayoutParams(sllp);
            }
            // The input row holds no chips, so its used width is 0.
            this.usedRowWidth = 0;
            this.newRowCreated = true;
        } else {
            LinearLayout.LayoutParams mlp15 = new LinearLayout.LayoutParams(
                    maxWidth - this.usedRowWidth, -2);
            mlp15.setMargins(itemSpacing, 0, 0, 0);
            this.inputView.setLayoutParams(mlp15);
            this.currentRow.addView(this.inputView);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.currentRow
                    .getLayoutParams();
            // The row holding the input gets a 10px bottom margin, keeping its other margins.
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, 10);
            this.currentRow.setLayoutParams(lp);
        }
        // Focus wins; the scroll to disY, cut to int, happens only when not focusing and
        // needScroll is set.
        if (setFocus) {
            this.inputView.requestFocus();
        } else if (needScroll) {
            scrollTo(0, (int) disY);
        }
    }

    public static RecipientEditor accessSelf(RecipientEditor editor) {
        return editor.self;
    }

    //取出所有已添加的item并清空各行
    private List takeItems() {
        // Collects chips row by row in display order, skipping the input, and hides each delete
        // icon, so every chip comes back unselected after any re-flow.
        ArrayList items = new ArrayList();
        int rowCount = this.contentLayout.getChildCount();
        for (int i = 0; i < rowCount; i++) {
            LinearLayout row = (LinearLayout) this.contentLayout.getChildAt(i);
            int childCount = row.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = row.getChildAt(j);
                if ((child instanceof AutoCompleteTextView))
                    continue;
                ((ImageView) child.findViewById(R.id.recipient_chip_delete))
                        .setVisibility(View.GONE);
                items.add(child);
            }
            // Chips must be detached from their rows, since Android refuses to add a view that
            // still has a parent; layoutItems re-adds them.
            row.removeAllViews();
        }
        // Also empties contentLayout, currentRow and rowList, so no row keeps the input or any
        // chip.
        this.contentLayout.removeAllViews();
        this.currentRow.removeAllViews();
        this.rowList.clear();
        return items;
    }

    public static LinearLayout accessContentLayout(RecipientEditor editor) {
        return editor.contentLayout;
    }

    public static List accessRowList(RecipientEditor editor) {
        return editor.rowList;
    }

    public static List accessTakeItems(RecipientEditor editor) {
        return editor.takeItems();
    }

    public static RecipientListener accessRemoveListener(RecipientEditor editor) {
        return editor.removeListener;
    }

    public void removeLastRecipient() {
        // Nothing happens without a last chip. If its delete icon is hidden, this call only shows
        // the icon and selected background and returns; the next call removes it.
        if (this.lastItem != null) {
            ImageView deleteIcon = (ImageView) this.lastItem
                    .findViewById(R.id.recipient_chip_delete);
            TextView nameText = (TextView) this.lastItem.findViewById(R.id.recipient_chip_text);
            if (deleteIcon.getVisibility() == View.GONE) {
                this.lastItem.setBackgroundResource(R.drawable.recipient_chip_selected);
                deleteIcon.setVisibility(View.VISIBLE);
                return;
            }
            this.lastItem.setBackgroundResource(R.drawable.recipient_chip);
            // The chip's tag is the row it was placed in, set by addRecipient and layoutItems.
            LinearLayout row = (LinearLayout) this.lastItem.getTag();
            row.removeView(this.lastItem);
            this.lastItem = null;
            // Remaining chips are re-flowed and the input takes focus.
            layoutItems(takeItems(), true, 0.0F, false);
            // The listener gets the removed name only after the re-flow.
            if (this.removeListener != null)
                this.removeListener.removeRecipient(nameText.getText().toString());
        }
    }

    public void setItemLayout(int layoutId) {
        this.itemLayoutId = layoutId;
    }

    public void setRecipientListener(RecipientListener listener) {
        this.removeListener = listener;
    }

    public void addRecipient(String name, boolean setFocus) {
        // Inflated with no parent; the chip is attached by the following addView.
        LinearLayout item = (LinearLayout) this.inflater.inflate(this.itemLayoutId,
                null);
        this.lastItem = item;
        ImageView deleteIcon = (ImageView) item
                .findViewById(R.id.recipient_chip_delete);
        // A new chip starts unselected.
        deleteIcon.setVisibility(View.GONE);
        TextView nameText = (TextView) item
                .findViewById(R.id.recipient_chip_text);
        // The click listener is given this editor together with the chip and its two inner views.
        item.setOnClickListener(new RecipientItemClickListener(this, deleteIcon,
                item, nameText));
        nameText.setText(name);
        // Added after the last row's input, so takeItems collects it last and it ends as the final
        // chip and lastItem.
        this.currentRow.addView(item);
        //每一行 的tag
        this.currentRow.setTag(Integer.valueOf(this.rowIndex));
        // layoutItems later re-tags the chip with whichever row it lands in.
        item.setTag(this.currentRow);
        // Chips now exist, so the hint is cleared; layoutItems restores it only for an empty list.
        this.inputView.setHint("");
        this.inputView.setText("");
        // Every add re-flows all chips, which also unselects any chip the user had selected.
        layoutItems(takeItems(), setFocus, 0.0F, false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        // Uses whatever text the input holds when the suggestion is picked, then clears the input.
        addRecipient(this.inputView.getText().toString(), true);
        this.inputView.setText("");
    }
}
