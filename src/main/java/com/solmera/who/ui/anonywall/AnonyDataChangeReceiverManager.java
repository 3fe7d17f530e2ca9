/*
 * Keeps a screen's list of MultiItem rows in step with edits made elsewhere, using local
 * broadcasts on one action string. The static send helpers put a key_type code, the entity and,
 * for comment changes, the comment into an intent. onReceive routes by that code to methods that
 * change matching rows in the shared items list and then notify the adapter. Rows are matched to
 * an entity by both tid and aid. A screen builds an instance with create and calls register, then
 * unregister when done; the ReloadListener handles requests to reload the whole list.
 */
package com.solmera.who.ui.anonywall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DebugLog;
import com.solmera.framework.widget.adapter.MultiItemAdapter;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyModel.AnonyEntity;
import com.solmera.who.model.DataModel;
import com.solmera.who.ui.anonywall.adapter.CommentDividerItem;
import com.solmera.who.ui.anonywall.adapter.CommentItem;
import com.solmera.who.ui.anonywall.adapter.DynamicContentItem;
import com.solmera.who.ui.anonywall.adapter.EntityHolder;

import java.util.List;

public class AnonyDataChangeReceiverManager extends BroadcastReceiver {
	/**
	 * Optional; while it is null, full-reload requests are dropped.
	 */
	private ReloadListener listener = null;

	/**
	 * Rows are edited in place in the given list, so it must be the list the adapter draws from.
	 */
	private AnonyDataChangeReceiverManager(List<MultiItem> list, MultiItemAdapter adapter,
			Context context) {
		this.items = list;
		this.adapter = adapter;
		this.context = context;
	}

	public void setListener(ReloadListener listener) {
		this.listener = listener;
	}

	public static AnonyDataChangeReceiverManager create(List<MultiItem> list, MultiItemAdapter adapter,
			Context context) {
		return new AnonyDataChangeReceiverManager(list, adapter, context);
	}

	public void register() {
		IntentFilter filter = new IntentFilter("com.solmera.who.broadcast.anony_list_change");
		// The context given to create is used both here and in unregister, so both calls reach the
		// same LocalBroadcastManager.
		LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
	}

	public void unregister() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing type reads as -1 and falls to default, so the intent is ignored. The entity
		// and comment extras may be absent for types that do not use them, such as TYPE_ALLUPDATE.
		int type = intent.getIntExtra("key_type", -1);
		AnonyCommentModel comment = intent.getParcelableExtra("key_comment_model");
		AnonyEntity entity = intent.getParcelableExtra("key_entity");

		switch (type) {
		// Insert and update share one path: it only replaces entities already shown and adds no
		// new row.
		case TYPE_ENTITY_INSERT:
		case TYPE_ENTITY_UPDATE:
			updateEntity(entity);
			break;
		case TYPE_ENTITY_DELETE:
			removeEntity(entity);
			break;
		case TYPE_COMMENT_UPDATE:
			updateComment(entity, comment);
			break;
		case TYPE_COMMENT_DELETE:
			removeComment(entity, comment);
			break;
		case TYPE_ALLUPDATE:
			if (listener != null) {
				listener.reload();
			}
			break;
		default:
			break;
		}
	}

	private void updateEntity(AnonyEntity entity) {
		// Every matching holder is updated, so an entity shown in several rows stays consistent.
		for (MultiItem item : items) {
			if (item instanceof EntityHolder) {
				EntityHolder holder = (EntityHolder) item;
				if (holder.getEntity().tid.equals(entity.tid)
						&& holder.getEntity().aid == entity.aid) {
					holder.setEntity(entity);
					DebugLog.logDebug("entity " + entity);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void removeEntity(AnonyEntity targetEntity) {
		// exist becomes true once a holder for a different entity is seen; if none is seen, the
		// listener reloads the list.
		boolean exist = false;
		for (int i = 0; i < items.size(); i++) {
			MultiItem item = items.get(i);
			if (item instanceof EntityHolder) {

				EntityHolder holder = (EntityHolder) item;
				if (holder.getEntity().aid == targetEntity.aid
						&& holder.getEntity().tid.equals(targetEntity.tid)) {
					// For an ActivityHost holder, its activity is finished and the scan stops,
					// without removing that row or visiting later rows.
					if(holder instanceof ActivityHost){
						ActivityHost aItem = (ActivityHost) holder;
						aItem.getActivity().finish();
						break;
					}
					items.remove(item);
					// Steps back so the row that shifted into index i is not skipped. Example:
					// removing index 2 of 5 moves the old index 3 down to 2, and i-- followed by
					// i++ visits 2 again.
					i--;
				} else {
					exist = true;
				}
			}
		}
		adapter.notifyDataSetChanged();

		// Example: deleting the only entity in the list leaves exist false, which triggers a
		// reload.
		if (!exist) {
			if (listener != null) {
				listener.reload();
			}
		}
	}

	/**
	 * Entity rows are matched by tid and aid, and comment rows also by fid, so senders must supply
	 * both extras.
	 */
	private void updateComment(AnonyEntity entity, AnonyCommentModel comment) {
		for (MultiItem item : items) {
			// CommentItem is tested before EntityHolder, so a row that is both goes only through
			// the comment branch.
			if (item instanceof CommentItem) {
				CommentItem cItem = (CommentItem) item;
				if (cItem.getEntity2().tid.equals(entity.tid)
						&& cItem.getEntity2().aid == entity.aid && cItem instanceof CommentItem) {
					if (cItem.getCommentModel() != null
							&& cItem.getCommentModel().fid == comment.fid) {
						cItem.setComment(comment);
					}
				}
			} else if (item instanceof EntityHolder) {
				EntityHolder holder = (EntityHolder) item;
				if (holder.getEntity().tid.equals(entity.tid)
						&& holder.getEntity().aid == entity.aid) {
					holder.setEntity(entity);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void removeComment(AnonyEntity entity, AnonyCommentModel comment) {
		// The entity's own normal and hot lists are trimmed first, so the counts below reflect the
		// deletion and holders receive the trimmed entity.
		entity.deleteNormal(comment);
		entity.deleteHot(comment);
		int hotCount = entity.getHotList().size();
		int normalCount = entity.getNormalList().size();

		// Walks backwards, so removing index i never shifts a row that has not been visited yet.
		for (int i = items.size() - 1; i >= 0; i--) {
			MultiItem item = items.get(i);
			if (item instanceof CommentItem) {
				CommentItem cItem = (CommentItem) item;
				if (cItem.getEntity2().tid.equals(entity.tid)
						&& cItem.getEntity2().aid == entity.aid
						&& cItem.getComment().fid == (comment.fid)) {
					items.remove(i);
				}
			} else if (item instanceof EntityHolder) {
				EntityHolder holder = (EntityHolder) item;
				if (holder.getEntity().tid.equals(entity.tid)
						&& holder.getEntity().aid == entity.aid) {

					holder.setEntity(entity);
					// Dynamic content rows also get removeDanmu for the deleted comment.
					if (item instanceof DynamicContentItem) {
						((DynamicContentItem) item).removeDanmu(comment);
					}
				}
			} else if (item instanceof CommentDividerItem) {
				CommentDividerItem tittleItem = (CommentDividerItem) item;
				boolean shouldRemove = false;
				// Divider rows hold a string resource id. Example: with 1 hot and 3 normal
				// comments, deleting the hot one (if it is only in the hot list) leaves hotCount 0
				// and normalCount 3, so only the hot_comment divider is removed.
				if (hotCount == 0 && tittleItem.getText() == R.string.hot_comment) {
					shouldRemove = true;
				} else if (normalCount == 0 && tittleItem.getText() == R.string.all_comment) {
					shouldRemove = true;
				}

				if (shouldRemove) {
					items.remove(i);
				}

			}
		}
		adapter.notifyDataSetChanged();
	}

	public static void sendEntityUpdate(Context c, AnonyEntity entity) {
		Intent intent = new Intent("com.solmera.who.broadcast.anony_list_change");
		// Sent as TYPE_ENTITY_INSERT, which onReceive treats the same as an update.
		intent.putExtra("key_type", TYPE_ENTITY_INSERT);
		intent.putExtra("key_entity", entity);
		LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
	}

	public static void sendEntityRemove(Context c, AnonyEntity entity) {
		Intent intent = new Intent("com.solmera.who.broadcast.anony_list_change");
		intent.putExtra("key_type", TYPE_ENTITY_DELETE);
		intent.putExtra("key_entity", entity);
		LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
	}

	public static void sendCommentRemove(Context c, AnonyEntity entity,
			AnonyCommentModel comment) {
		Intent intent = new Intent("com.solmera.who.broadcast.anony_list_change");
		intent.putExtra("key_type", TYPE_COMMENT_DELETE);
		intent.putExtra("key_entity", entity);
		intent.putExtra("key_comment_model", comment);
		LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
	}

	public static void sendCommentUpdate(Context c, AnonyEntity entity,
			AnonyCommentModel comment) {
		Intent intent = new Intent("com.solmera.who.broadcast.anony_list_change");
		intent.putExtra("key_type", TYPE_COMMENT_UPDATE);
		intent.putExtra("key_entity", entity);
		intent.putExtra("key_comment_model", comment);
		LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
	}

	public static void sendRefreshAll(Context c) {
		Intent intent = new Intent("com.solmera.who.broadcast.anony_list_change");
		// Carries only the type; receivers pass it on to their ReloadListener.
		intent.putExtra("key_type", TYPE_ALLUPDATE);
		LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
	}
	
	public static void fetchEntityDetail(AnonyEntity entity, Context c) {
		// Posts to the add-like endpoint with the entity's tid and aid and fid 0. The DataModel
		// reply goes to a LikeCallback built from the same entity and context, with task state 0.
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(c).getAddLikeUrl());
		task.addParam("tid", entity.tid);
		task.addParam("aid", entity.aid);
		task.addParam("fid", 0);
		task.setHandler(new LikeCallback(entity, c).setType(DataModel.class)).setState(0)
				.execute(c);
	}

	private final List<MultiItem> items;
	private final MultiItemAdapter adapter;
	private final Context context;
	/**
	 * Values of key_type. They must stay distinct, because onReceive switches on them.
	 */
	public static final int TYPE_ENTITY_INSERT = 1;
	public static final int TYPE_ENTITY_UPDATE = 2;
	public static final int TYPE_ENTITY_DELETE = 3;
	public static final int TYPE_COMMENT_UPDATE = 4;
	public static final int TYPE_ALLUPDATE = 5;
	public static final int TYPE_COMMENT_DELETE = 6;
}
