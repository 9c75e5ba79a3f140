package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.belvatro.safe.R;
import com.belvatro.safe.view.CommonConfirm;
import com.belvatro.safe.view.DialogView;

import java.io.UnsupportedEncodingException;

import unnamed.ActionDispatcher;
import unnamed.AppPrefs;
import unnamed.CodeActions;
import unnamed.ContactNameResolver;
import unnamed.ErrorLogger;
import unnamed.GenericPdu;
import unnamed.MmsUriHolder;
import unnamed.PduParser;
import unnamed.PushUtil;
import unnamed.RetrieveConf;
import unnamed.SimUtil;
import unnamed.SmsUriHolder;
import unnamed.ToastUtil;
import unnamed.WspHeader;
import unnamed.WspPdu;

public class PushReceiver extends BroadcastReceiver {

    Intent lastIntent;
    
    @Override
    public void onReceive(Context context, Intent intent) {
   
        try {
        	String uri = null;
			int iSim = SimUtil.a(context, intent);
			String action = intent.getAction();
			if ("android.provider.Telephony.WAP_PUSH_RECEIVED".equals(action)
                || "android.provider.Telephony.WAP_PUSH_RECEIVED_2".equals(action) 
                || "yulong.provider.Telephony.DUAL_WAP_PUSH_RECEIVED".equals(action)
                || "android.provider.Telephony.WAP_PUSH_GSM_RECEIVED".equals(action)){	
                
                byte[] pdu = intent.getByteArrayExtra("data");
            	WspPdu wsp = new WspPdu(pdu);
                
                if ("application/vnd.wap.mms-message".equals(intent.getType())) {
                    GenericPdu apdu = (new PduParser(pdu)).a();
                    
                    String val_from = apdu.c().b();
                    int blockResult = CodeActions.b( context, val_from, true );

						if( blockResult > 0 ) {
							abortBroadcast();
							ContentValues cv = new ContentValues();
							cv.put("phone_number", val_from);
							cv.put("date", Long.valueOf(System.currentTimeMillis()));
							cv.put("read", 0);
	
							if (val_from.length() > 0) {
								ContactNameResolver cnr = ContactNameResolver.a(context);
								String name = cnr.h(val_from);
								if (name != null) {
									cv.put("subject", name);
								}
							}
							
							String body="";
							switch (apdu.a()) {
								case 130: {
									body = "";
									RetrieveConf rc = (RetrieveConf) apdu;                                        
									try {
										body = new String(rc.d(),"UTF-8");
										cv.put("ct_l", body);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
										return;
									}
									try {
										cv.put("sub", rc.h().b());}catch(Exception e){e.printStackTrace();}
									try {	cv.put("tr_id", new String(rc.i(),"UTF-8"));                                        
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									try {
										cv.put("v", rc.b());}catch(Exception e){e.printStackTrace();}
									try {
										cv.put("exp", rc.e());}catch(Exception e){e.printStackTrace();}
									try {
										cv.put("m_size", rc.g());}catch(Exception e){e.printStackTrace();}
									try {	cv.put("m_cls", new String(rc.f(),"UTF-8"));                                        
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									try {
										cv.put("m_type", rc.a());}catch(Exception e){e.printStackTrace();}
									break;
								}
								default:
									break;
							}

			
							Cursor c = null;
							if( body != null && val_from != null) {
								String whereClause = "phone_number=? and ct_l=?";
								
								try {
									c = context.getContentResolver().query(MmsUriHolder.a, 
											null, 
											whereClause, 
											new String[] { val_from, body },
											null);
								} catch (Exception e) {
									e.printStackTrace();
									if( c!= null && !c.isClosed()) {
										c.close();
									}
								}
								if( c == null || c.getCount() <= 0 ) {
									context.getContentResolver().insert(MmsUriHolder.a, cv);
									AppPrefs.c(context, true);
									ActionDispatcher.a(context, AppPrefs.Q(context), true);
								}
								if( c != null) {
									try {
										c.close();
									} catch (Exception ep) {
										ErrorLogger.b(ep);
									}
								}
							}
						} else if (CodeActions.d(context, val_from)) {
                            Log.e("wap_push", "val_from=" + val_from);
                            AppPrefs.y(context, val_from);
                            abortBroadcast();

                            if (!CodeActions.j(context, val_from)) {
                                ContentValues cv = new ContentValues();
                                cv.put("phone_number", val_from);
                                cv.put("date", Long.valueOf(System.currentTimeMillis()));
                                cv.put("read", 0);
                                cv.put("type", 1);
        							cv.put("simid", iSim);
                                if (val_from.length() > 0) {
                                    ContactNameResolver cnr = ContactNameResolver.a(context);
                                    String name = cnr.h(val_from);
                                    if (name != null) {
                                    	cv.put("subject", name);
                                    }
                                }
                                
                    			
                    			String body="";
                    			switch (apdu.a()) {
                                    case 130: {
                                    	body = "";
                                    	RetrieveConf rc = (RetrieveConf) apdu;                                        
                                    	try {
											body = new String(rc.d(),"UTF-8");
											cv.put("body", body);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
											return;
										}
										try {
											cv.put("sub", rc.h().b());}catch(Exception e){e.printStackTrace();}
										try {	cv.put("tr_id", new String(rc.i(),"UTF-8"));                                        
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										try {
											cv.put("v", rc.b());}catch(Exception e){e.printStackTrace();}
										try {
											cv.put("exp", rc.e());}catch(Exception e){e.printStackTrace();}
										try {
											cv.put("m_size", rc.g());}catch(Exception e){e.printStackTrace();}
										try {	cv.put("m_cls", new String(rc.f(),"UTF-8"));                                        
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										try {
											cv.put("m_type", rc.a());}catch(Exception e){e.printStackTrace();}
                                    	break;
                                    }
                                    default:
                                    	break;
                                }

                    			

                    			Cursor c = null;
                    			if( body != null && val_from != null) {
                    				String whereClause = "phone_number=? and body=?";
                    				
                    				try {
                    					c = context.getContentResolver().query(SmsUriHolder.a, 
                    							null, 
                    							whereClause, 
                    							new String[] { val_from, body },
                    							null);
                    				} catch (Exception e) {
                    					e.printStackTrace();
                    					if( c!= null && !c.isClosed()) {
                    						c.close();
                    					}
                    				}
                    				if( c == null || c.getCount() <= 0 ) {
                    					context.getContentResolver().insert(SmsUriHolder.a, cv);
                    					ActionDispatcher.b(context);
                    					if (AppPrefs.o(context) && !AppPrefs.n(context)) {
                    			    		AppPrefs.b(context, false);
                    						Intent confirmIntent = new Intent();
                    						confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    						confirmIntent.setClass(context,
                    								CommonConfirm.class);
                    						confirmIntent.putExtra("type", 4);
                    						ToastUtil.a(context, confirmIntent);
                    					}
                    				}
                    				if( c != null) {
                    		    		try {
                    		    			c.close();
                    		    		} catch (Exception ep) {
                    		    			ErrorLogger.b(ep);
                    		    		}
                    				}
                    			}
                            } else {
                            	ActionDispatcher.b(context);
            					if (AppPrefs.o(context) && !AppPrefs.n(context)) {
                		    		AppPrefs.b(context, false);
            						Intent confirmIntent = new Intent();
            						confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            						confirmIntent.setClass(context,
            								CommonConfirm.class);
            						confirmIntent.putExtra("type", 4);
            						ToastUtil.a(context, confirmIntent);
            					}
                            }
                        }

						lastIntent = null;
                        return;
                    
                } else if ("application/vnd.wap.slc".equals(intent.getType())) {
                    WspHeader header = wsp.a(1);
                    uri = header.a(WspHeader.d);

                } else if ("application/vnd.wap.sic".equals(intent.getType())) {
                    WspHeader header = wsp.a(0);
                    uri = header.a(WspHeader.n) + header.a(WspHeader.d);
                }
            }
            
            if (uri != null) {
            	if( AppPrefs.ah(context) ) {
            		if( PushUtil.a(uri, null) ) {
						abortBroadcast();
						CodeActions.a(context, "wappush_message", context.getResources().getString(R.string.intercept_push_marking) + uri, System.currentTimeMillis(), iSim, 21);
						AppPrefs.y(context, "WAP 推送消息");
						refreshMessageState(context);
						return;
            		}
            	} 
				if (CodeActions.c(context, uri)) {
					abortBroadcast();
        			CodeActions.a(context, "wappush_message", uri, System.currentTimeMillis(), iSim, 31);
        			AppPrefs.y(context, "WAP 推送消息");
        			refreshMessageState(context); 
					return;
				} 
	  			
                ConnectivityManager connectivityManager = (ConnectivityManager) 
            		context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = null;
                if( connectivityManager != null ) {
                	try {
						activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
                if (activeNetworkInfo != null) {
                    if (AppPrefs.aD(context)) {
                        PushUtil.a(context, "wappush_message", uri);
                    } else if (AppPrefs.aE(context)) {
                    	AppPrefs.aF(context);
                        Intent dialogIntent = new Intent();
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dialogIntent.setClass(
                            context, DialogView.class);
                        dialogIntent.putExtra("phone", "wappush_message");
                        dialogIntent.putExtra("body", uri);
                        dialogIntent.putExtra("type", 3);
                        context.startActivity(dialogIntent);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.b(e);
        }
    }
    private void refreshMessageState(Context context) {
    	ActionDispatcher.b(context);
	}
}
