/*
 * Lists advanced tools in a list activity, with one entry that opens the QR code scanner. Each
 * onResume rebuilds the items list and asks the list helper to refresh. The base class reads rows
 * through getItems, builds each one with getItemView, and reports clicks by position through
 * onItemClick.
 */
package com.belvatro.safe.advancedtools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.qrcode.QRCodeScanActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ItemViewHolder2;

public class CommunicateTools extends BaseNormalAdapterListActivity
{
    MyTitleView titleView;
    private List            items;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {

        // Called before super.onCreate because Android rejects window feature requests once
        // content has been added, and the base class may add it.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate( savedInstanceState );
        items = new ArrayList();
        titleView = new MyTitleView(this);
        titleView.setTitleText("高级工具");
    }
    
    protected void onResume()
    {
        super.onResume();
        populateItems();
    	getListHelper().refresh();
    }
    
    /**
     * Each item is a Map whose "info" (String), "img" (Integer drawable id) and "image" (Boolean)
     * keys buildItemView casts and unboxes, so a missing key would throw there. Clearing first
     * stops repeated resumes from adding duplicates.
     */
    private void populateItems()
    {
        items.clear();
        Map item = new HashMap();

        item.put( "info", getString(R.string.string_qr_code) );
        item.put( "img", R.drawable.qrcode );
        item.put( "image", false );

        items.add( item );
    }
    
    @Override
    protected List getItems()
    {
        return items;
    }
    
    @Override
    protected View findListView()
    {
        return findViewById( android.R.id.list );
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.advancedtools_list_item;
    }
    
    @Override
    protected View getItemView( Object item, View convert, int position )
    {

        return buildItemView( (Map) item, convert, position );
    }
    
    protected View buildItemView( final Map item, View convert, int position )
    {
        ItemViewHolder2 holder = null;

        // A recycled row already carries its holder as its tag, so findViewById runs only when a
        // new row is inflated.
        if ( convert == null )
        {
            convert = getLayoutInflater().inflate( R.layout.list_item_path2, null );
            holder = new ItemViewHolder2();
            holder.icon = (ImageView) convert.findViewById( R.id.ICON );
            holder.infoImage = (ImageView) convert.findViewById( R.id.INFO_IMG );
            holder.logoImage = (ImageView) convert.findViewById( R.id.IV_LOGO );
            holder.infoText = (TextView) convert.findViewById( R.id.INFO );
            convert.setTag( holder );
        }
        else
        {

            holder = (ItemViewHolder2) convert.getTag();
        }
        holder.icon.setImageResource( (Integer) item.get( "img" ) );
        holder.infoText.setText( (String) item.get( "info" ) );

        // true shows the logo image and hides the info image. false, as set for the QR entry, does
        // the reverse.
        if ( (Boolean) item.get( "image" ) )
        {
            holder.infoImage.setVisibility( View.GONE );
            holder.logoImage.setVisibility( View.VISIBLE );
        }
        else
        {
            holder.infoImage.setVisibility( View.VISIBLE );
            holder.logoImage.setVisibility( View.GONE );

        }
        return convert;

    }
    
    @Override
    protected void onItemClick( Object item, int position, View v )
    {
        handleItemClick( (Map) item, position, v );
    }

    protected void handleItemClick( Map item, int position, View v )
    {

        // Positions follow the order in which populateItems adds entries. Only position 0, the QR
        // entry, does anything.
        switch ( position )
        {
            case 0 :
            {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, QRCodeScanActivity.class);
                startActivity(intent);
                break;
            }

        }

    }
}
