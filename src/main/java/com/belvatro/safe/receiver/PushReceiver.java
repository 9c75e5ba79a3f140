/*
 * Screens incoming WAP push broadcasts. For MMS notifications it looks up the sender. A private
 * contact's message is diverted into the private MMS store, with duplicates skipped by sender and
 * content location. A blocked sender's message is logged to the blocked message store, unless
 * logging is suppressed for that sender, and the user is notified. Either way the MMS path returns
 * without URL checks. For SL and SI pushes it pulls out the link, blocks it on a malicious-URL or
 * keyword match, and otherwise, when a network is active, checks it automatically or prompts once.
 * Every exception is caught and logged, so a failure never escapes onReceive.
 */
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
			// The SIM slot goes into the stored "simid" column and into the blocked-log entries
			// for pushes.
			int iSim = SimUtil.getSimSlot(context, intent);
			String action = intent.getAction();
			// Any other action leaves uri null, so nothing below acts on it.
			if ("android.provider.Telephony.WAP_PUSH_RECEIVED".equals(action)
                || "android.provider.Telephony.WAP_PUSH_RECEIVED_2".equals(action) 
                || "yulong.provider.Telephony.DUAL_WAP_PUSH_RECEIVED".equals(action)
                || "android.provider.Telephony.WAP_PUSH_GSM_RECEIVED".equals(action)){	
                
                byte[] pdu = intent.getByteArrayExtra("data");
            	// Built from the same raw bytes, and used only by the SL and SI branches to decode
            	// headers.
            	WspPdu wsp = new WspPdu(pdu);
                
                if ("application/vnd.wap.mms-message".equals(intent.getType())) {
                    GenericPdu apdu = (new PduParser(pdu)).parse();
                    
                    String val_from = apdu.getFrom().getString();
                    // Private contacts are checked before the blocklist, so a number that is in
                    // both takes the private path.
                    int blockResult = CodeActions.getPrivateContactMode( context, val_from, true );

						if( blockResult > 0 ) {
							// Stops lower-priority receivers from getting this ordered broadcast,
							// so the message stays out of the normal inbox.
							abortBroadcast();
							ContentValues cv = new ContentValues();
							cv.put("phone_number", val_from);
							cv.put("date", Long.valueOf(System.currentTimeMillis()));
							cv.put("read", 0);
	
							// Contact lookup runs only for a non-empty sender; "subject" is left
							// unset when no contact matches.
							if (val_from.length() > 0) {
								ContactNameResolver cnr = ContactNameResolver.getInstance(context);
								String name = cnr.getContactName(val_from);
								if (name != null) {
									cv.put("subject", name);
								}
							}
							
							String body="";
							// Only message type 130 fills the MMS columns. Any other type leaves
							// body empty and cv with just sender, date, read and subject.
							switch (apdu.getMessageType()) {
								case 130: {
									body = "";
									RetrieveConf rc = (RetrieveConf) apdu;                                        
									try {
										// If UTF-8 decoding of the content location throws, the
										// method returns before anything is stored.
										body = new String(rc.getContentLocation(),"UTF-8");
										cv.put("ct_l", body);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
										return;
									}
									try {
										// Each optional column has its own try, so a missing
										// subject or size drops only that column.
										cv.put("sub", rc.getSubject().getString());}catch(Exception e){e.printStackTrace();}
									try {	cv.put("tr_id", new String(rc.getTransactionId(),"UTF-8"));                                        
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									try {
										cv.put("v", rc.getMmsVersion());}catch(Exception e){e.printStackTrace();}
									try {
										cv.put("exp", rc.getExpiry());}catch(Exception e){e.printStackTrace();}
									try {
										cv.put("m_size", rc.getMessageSize());}catch(Exception e){e.printStackTrace();}
									try {	cv.put("m_cls", new String(rc.getMessageClass(),"UTF-8"));                                        
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									try {
										cv.put("m_type", rc.getMessageType());}catch(Exception e){e.printStackTrace();}
									break;
								}
								default:
									break;
							}

			
							Cursor c = null;
							if( body != null && val_from != null) {
								// Skips duplicates by sender and content location, so a repeated
								// delivery of the same notification adds one row.
								String whereClause = "phone_number=? and ct_l=?";
								
								try {
									c = context.getContentResolver().query(MmsUriHolder.CONTENT_URI, 
											null, 
											whereClause, 
											new String[] { val_from, body },
											null);
								} catch (Exception e) {
									e.printStackTrace();
									// Closes a cursor left open when the query throws; c stays
									// null if the query itself failed.
									if( c!= null && !c.isClosed()) {
										c.close();
									}
								}
								// Inserts when the query failed (null cursor) or found no match.
								// Only a new row sets the new-message flag and raises the private
								// notification.
								if( c == null || c.getCount() <= 0 ) {
									context.getContentResolver().insert(MmsUriHolder.CONTENT_URI, cv);
									AppPrefs.setHasNewVipMessage(context, true);
									ActionDispatcher.notifyPrivateMessage(context, AppPrefs.getVipNotifyText(context), true);
								}
								if( c != null) {
									try {
										c.close();
									} catch (Exception ep) {
										ErrorLogger.log(ep);
									}
								}
							}
						} else if (CodeActions.isSmsBlocked(context, val_from)) {
                            Log.e("wap_push", "val_from=" + val_from);
                            // Records the sender as the most recently blocked number before
                            // aborting, even when logging is suppressed.
                            AppPrefs.setLastBlockedNumber(context, val_from);
                            abortBroadcast();

                            if (!CodeActions.isSmsLogSuppressed(context, val_from)) {
                                ContentValues cv = new ContentValues();
                                cv.put("phone_number", val_from);
                                cv.put("date", Long.valueOf(System.currentTimeMillis()));
                                cv.put("read", 0);
                                // Entries are stored as type 1 with the receiving SIM slot.
                                cv.put("type", 1);
        							cv.put("simid", iSim);
                                if (val_from.length() > 0) {
                                    ContactNameResolver cnr = ContactNameResolver.getInstance(context);
                                    String name = cnr.getContactName(val_from);
                                    if (name != null) {
                                    	cv.put("subject", name);
                                    }
                                }
                                
                    			
                    			String body="";
                    			switch (apdu.getMessageType()) {
                                    case 130: {
                                    	body = "";
                                    	RetrieveConf rc = (RetrieveConf) apdu;                                        
                                    	try {
											body = new String(rc.getContentLocation(),"UTF-8");
											// On this path the content location goes into "body",
											// and duplicates are matched on sender and body.
											cv.put("body", body);
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
											return;
										}
										try {
											cv.put("sub", rc.getSubject().getString());}catch(Exception e){e.printStackTrace();}
										try {	cv.put("tr_id", new String(rc.getTransactionId(),"UTF-8"));                                        
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										try {
											cv.put("v", rc.getMmsVersion());}catch(Exception e){e.printStackTrace();}
										try {
											cv.put("exp", rc.getExpiry());}catch(Exception e){e.printStackTrace();}
										try {
											cv.put("m_size", rc.getMessageSize());}catch(Exception e){e.printStackTrace();}
										try {	cv.put("m_cls", new String(rc.getMessageClass(),"UTF-8"));                                        
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										try {
											cv.put("m_type", rc.getMessageType());}catch(Exception e){e.printStackTrace();}
                                    	break;
                                    }
                                    default:
                                    	break;
                                }

                    			

                    			Cursor c = null;
                    			if( body != null && val_from != null) {
                    				String whereClause = "phone_number=? and body=?";
                    				
                    				try {
                    					c = context.getContentResolver().query(SmsUriHolder.CONTENT_URI, 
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
                    					context.getContentResolver().insert(SmsUriHolder.CONTENT_URI, cv);
                    					ActionDispatcher.notifyBlockedSms(context);
                    					// The tip shows only while it is pending and not disabled.
                    					// Clearing it before launch means at most one dialog per
                    					// pending tip.
                    					if (AppPrefs.shouldShowBlockTip(context) && !AppPrefs.isBlockTipDisabled(context)) {
                    			    		AppPrefs.setShowBlockTip(context, false);
                    						Intent confirmIntent = new Intent();
                    						confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    						confirmIntent.setClass(context,
                    								CommonConfirm.class);
                    						confirmIntent.putExtra("type", 4);
                    						ToastUtil.startActivitySafely(context, confirmIntent);
                    					}
                    				}
                    				if( c != null) {
                    		    		try {
                    		    			c.close();
                    		    		} catch (Exception ep) {
                    		    			ErrorLogger.log(ep);
                    		    		}
                    				}
                    			}
                            } else {
                            	// With logging suppressed, nothing is stored, but the blocked
                            	// notice and the one-time tip still run.
                            	ActionDispatcher.notifyBlockedSms(context);
            					if (AppPrefs.shouldShowBlockTip(context) && !AppPrefs.isBlockTipDisabled(context)) {
                		    		AppPrefs.setShowBlockTip(context, false);
            						Intent confirmIntent = new Intent();
            						confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            						confirmIntent.setClass(context,
            								CommonConfirm.class);
            						confirmIntent.putExtra("type", 4);
            						ToastUtil.startActivitySafely(context, confirmIntent);
            					}
                            }
                        }

						// The MMS branch returns here in every case, so MMS content never reaches
						// the URL checks. An MMS that was not aborted goes on to other receivers.
						lastIntent = null;
                        return;
                    
                } else if ("application/vnd.wap.slc".equals(intent.getType())) {
                    // An SL push carries a single href, decoded with argument 1.
                    WspHeader header = wsp.decode(1);
                    uri = header.getValue(WspHeader.HREF);

                } else if ("application/vnd.wap.sic".equals(intent.getType())) {
                    // An SI push's link is its href prefix followed by its href, decoded with
                    // argument 0.
                    WspHeader header = wsp.decode(0);
                    uri = header.getValue(WspHeader.HREF_PREFIX) + header.getValue(WspHeader.HREF);
                }
            }
            
            if (uri != null) {
            	// The malicious-URL check runs only when the URL filter setting is on. The keyword
            	// check below runs either way.
            	if( AppPrefs.isUrlSmsFilterEnabled(context) ) {
            		if( PushUtil.isMaliciousUrl(uri, null) ) {
						abortBroadcast();
						// Logs the push under the pseudo-number "wappush_message", with a marking
						// text before the URL. The keyword case differs only in the text and in
						// its final code argument.
						CodeActions.logBlockedSms(context, "wappush_message", context.getResources().getString(R.string.intercept_push_marking) + uri, System.currentTimeMillis(), iSim, 21);
						// Stores a fixed label instead of a phone number, since a push has no
						// sender number here.
						AppPrefs.setLastBlockedNumber(context, "WAP 推送消息");
						refreshMessageState(context);
						return;
            		}
            	} 
				if (CodeActions.hasBlockedKeyword(context, uri)) {
					abortBroadcast();
        			CodeActions.logBlockedSms(context, "wappush_message", uri, System.currentTimeMillis(), iSim, 31);
        			AppPrefs.setLastBlockedNumber(context, "WAP 推送消息");
        			refreshMessageState(context); 
					return;
				} 
	  			
                ConnectivityManager connectivityManager = (ConnectivityManager) 
            		context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network means no connectivity, so neither the automatic check nor
                // the prompt runs.
                NetworkInfo activeNetworkInfo = null;
                if( connectivityManager != null ) {
                	try {
						activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
                if (activeNetworkInfo != null) {
                    // With automatic checking on, the URL is checked directly. Otherwise the user
                    // may get a dialog offering the check, after the prompt is marked as shown.
                    if (AppPrefs.isAutoUrlCheckEnabled(context)) {
                        PushUtil.checkUrls(context, "wappush_message", uri);
                    } else if (AppPrefs.shouldPromptUrlCheck(context)) {
                    	AppPrefs.markUrlCheckPrompted(context);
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
            // Logs any failure. A broadcast already aborted stays aborted, and one not yet aborted
            // continues to other receivers.
            ErrorLogger.log(e);
        }
    }
    /**
     * Shared by both push-blocking branches so they raise the same blocked-message notice.
     */
    private void refreshMessageState(Context context) {
    	ActionDispatcher.notifyBlockedSms(context);
	}
}
