/*
 * Keeps a tree of red-point badge counters for the "me" area, built on an IO pool thread from JSON
 * stored under the RED_POINT_TREE_JSON preference and refreshed with unread counts from the board,
 * social and private chat message databases. Public show, clear, add and set methods change node
 * counts once loading has finished. Each change goes through postUpdate, which posts an EventBus
 * event tagged with a group flag and queues at most one pending RedPointSaveTask. That task writes
 * treeRoot back to the same preference. Before initialization, each public method only starts the
 * load and drops the call.
 */
package com.ixvivel.android.common.helper.redpoint;

import com.google.gson.Gson;
import com.pribevel.common.event.EventWrapper;
import app.download.ThreadPools;
import app.session.UserSession;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.database.BoardMsgDbHelper;
import com.ixvivel.android.database.CMessageDbHelper;
import com.ixvivel.android.database.SocialMsgDbHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton reached through getInstance. Every public operation checks initialized first; while it
 * is false the call only starts loadInBackground, so mutations made before loading completes are
 * dropped and getters return null.
 */
public class RedPointManager {
    /**
     * Becomes true only at the end of loadTree, after all node fields are assigned; reset sets it
     * back to false.
     */
    private boolean initialized = false;
    /**
     * Stops a second load from being queued while one is running; cleared when the load task ends.
     */
    private boolean loading = false;
    /**
     * Package-private so RedPointSaveTask can clear it after writing; while true, postUpdate
     * queues no further save.
     */
    boolean saveScheduled = false;
    /**
     * The node RedPointSaveTask serializes. It is assigned only in the "rootNode" branch of
     * loadTree, where it becomes meNode; otherwise it stays null and the save task writes nothing.
     */
    RedPointNode treeRoot;
    private RedPointNode meNode;
    private RedPointNode meTopupNode;
    private RedPointNode meMessageBoxNode;
    private RedPointNode meFans;
    private RedPointNode meSettingNode;
    private RedPointNode meSettingLiveNotification;
    private RedPointNode meSettingLNH;
    private RedPointNode meSettingTheme;

    private RedPointManager() {
        if (!initialized) {
            //move to background load
            loadInBackground();
        }
    }

    /**
     * Accepts two stored layouts (root keyed "rootNode" or "meNode"), then creates any node still
     * missing and attaches it to its parent. It reloads the three message counts and finally marks
     * itself initialized. With an empty preference nothing is parsed and a fresh meNode gets
     * topup, message box, fans and setting children, with the live notification node (holding
     * meSettingLNH) and the theme node under the setting node.
     */
    private void loadTree() {
        String treeJson = (String) CommonUtils.getPreference(AppInitHelper.getContext(), "RED_POINT_TREE_JSON", "");
        if (CommonUtils.isNotEmpty(treeJson)) {
            try {
                Gson gson = new Gson();
                RedPointNode root = gson.fromJson(treeJson, RedPointNode.class);
                if (root != null) {
                    // In this layout the message box node sits directly under the root, so it is
                    // also attached under meNode to keep the getters' tree consistent.
                    if (root.getKey().equals("rootNode")) {
                        meNode = root.getChild("meNode");
                        meMessageBoxNode = root.getChild("meMessageBoxNode");
                        if (meNode != null) {
                            meTopupNode = meNode.getChild("meTopupNode");
                            meFans = meNode.getChild("meFans");
                            meNode.addChild(meMessageBoxNode);
                        }
                        treeRoot = meNode;
                    } else if (root.getKey().equals("meNode")) {
                        meNode = root;
                        meMessageBoxNode = meNode.getChild("meMessageBoxNode");
                        meFans = meNode.getChild("meFans");
                        meTopupNode = meNode.getChild("meTopupNode");
                        meSettingNode = meNode.getChild("meSettingNode");
                        if (meSettingNode != null) {
                            meSettingLiveNotification = meSettingNode.getChild("meSettingLiveNotification");
                            meSettingTheme = meSettingNode.getChild("meSettingTheme");
                            if (meSettingLiveNotification != null) {
                                meSettingLNH = meSettingLiveNotification.getChild("meSettingLNH");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure falls through to the defaults below, which rebuild every node
                // from scratch.
                e.printStackTrace();
                treeRoot = null;
                meNode = null;
            }
        }
        // From here on, each field is non-null, so later methods dereference meNode and
        // meMessageBoxNode without checks.
        if (meNode == null) {
            meNode = new RedPointNode("meNode");
        }
        if (meTopupNode == null) {
            meTopupNode = new RedPointNode("meTopupNode", false);
            meNode.addChild(meTopupNode);
        }
        if (meMessageBoxNode == null) {
            meMessageBoxNode = new RedPointNode("meMessageBoxNode", false);
            meNode.addChild(meMessageBoxNode);
        }
        //process IM red point
        {
            // Stored counts for the message nodes are overwritten with current database values on
            // every load, so the JSON copy only supplies structure for these three.
            int userId = UserSession.getUserId();
            int messageNum;
            //BoardMsgDbHelper
            messageNum = BoardMsgDbHelper.getInstance().getUnreadMsgCount(userId);
            RedPointNode boardMsgNode = meMessageBoxNode.getChild("MessageBoxBoardNode");
            if (boardMsgNode != null) {
                boardMsgNode.setNumber(messageNum);
            } else {
                boardMsgNode = new RedPointNode("MessageBoxBoardNode", false);
                boardMsgNode.setNumber(messageNum);
                meMessageBoxNode.addChild(boardMsgNode);
            }

            //SocialMsgDbHelper
            messageNum = SocialMsgDbHelper.getInstance().getUnreadMsgCount(userId);
            RedPointNode socialMsgNode = meMessageBoxNode.getChild("MessageBoxSocialNode");
            if (socialMsgNode != null) {
                socialMsgNode.setNumber(messageNum);
            } else {
                socialMsgNode = new RedPointNode("MessageBoxSocialNode", false);
                socialMsgNode.setNumber(messageNum);
                meMessageBoxNode.addChild(socialMsgNode);
            }

            //Private Chat
            messageNum = CMessageDbHelper.getInstance().getUnreadMsgCount(userId);
            // Private chat is kept as a 0/1 flag rather than a count: 7 unread messages give 1, 0
            // give 0.
            boolean hasUnread = messageNum > 0 ? true : false;
            RedPointNode privateChatNode = meMessageBoxNode.getChild("MessageBoxPrivateChat");
            if (privateChatNode != null) {
                privateChatNode.setNumber(hasUnread ? 1 : 0);
            } else {
                privateChatNode = new RedPointNode("MessageBoxPrivateChat", false);
                privateChatNode.setNumber(hasUnread ? 1 : 0);
                meMessageBoxNode.addChild(privateChatNode);
            }
        }
        //process me fans red point
        {
            if (meFans == null) {
                meFans = new RedPointNode("meFans", false);
                meNode.addChild(meFans);
            }
        }
        //process me setting red point
        {
            if (meSettingNode == null) {
                meSettingNode = new RedPointNode("meSettingNode", false);
                meNode.addChild(meSettingNode);
            }
            if (meSettingLiveNotification == null) {
                meSettingLiveNotification = new RedPointNode("meSettingLiveNotification", false);
                if (meSettingNode != null) {
                    meSettingNode.addChild(meSettingLiveNotification);
                }
            }
            if (meSettingLNH == null) {
                meSettingLNH = new RedPointNode("meSettingLNH", false);
                if (meSettingLiveNotification != null) {
                    meSettingLiveNotification.addChild(meSettingLNH);
                }
            }
            if (meSettingTheme == null) {
                meSettingTheme = new RedPointNode("meSettingTheme", false);
                if (meSettingNode != null) {
                    meSettingNode.addChild(meSettingTheme);
                }
            }
        }
        // Set only after every field above is assigned, so public methods that pass the
        // initialized check see a complete tree.
        initialized = true;
        // Flag 5 tells listeners the whole tree was (re)loaded; this also queues the first save.
        postUpdate(5);
    }
    /**
     * Holder idiom: the instance, and with it the first background load, is created only on the
     * first getInstance call, and class initialization guarantees this happens once.
     */
    private static class SingletonHolder {
        private static final RedPointManager instance = new RedPointManager();
    }

    public static RedPointManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Runs loadTree on the IO pool so the preference read, JSON parse and database queries stay
     * off the calling thread.
     */
    private void loadInBackground() {
        if (loading) {
            return;
        }
        loading = true;
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    loadTree();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even when loadTree throws, because the exception is caught above, so a
                // failed load can be retried by the next public call.
                loading = false;
            }
        });
    }

    public void clearTopupRedPoint() {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            // Only a change from nonzero to zero posts an event; an already clear node causes no
            // event and no save.
            if (meTopupNode != null && meTopupNode.getNumber() > 0) {
                meTopupNode.setNumber(0);
                postUpdate(2);
            }
        }
    }

    public void clearBoardMessage() {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            RedPointNode boardMsgNode = meMessageBoxNode.getChild("MessageBoxBoardNode");
            if (boardMsgNode != null && boardMsgNode.getNumber() > 0) {
                // The node is removed rather than zeroed. Because a parent's count is the sum of
                // its children, the board count disappears from the message box total, and
                // addBoardMessages recreates the node later.
                meMessageBoxNode.removeChild(boardMsgNode);
                postUpdate(3);
            }
        }
    }

    public void clearSocialMessage() {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            RedPointNode socialMsgNode = meMessageBoxNode.getChild("MessageBoxSocialNode");
            if (socialMsgNode != null && socialMsgNode.getNumber() > 0) {
                meMessageBoxNode.removeChild(socialMsgNode);
                postUpdate(3);
            }
        }
    }

    /**
     * Clears the stored JSON and the state flags but not the node fields. The next public call
     * reloads, and with an empty preference loadTree keeps the existing in-memory nodes,
     * refreshing only the message counts.
     */
    public void reset() {
        CommonUtils.putPreference(AppInitHelper.getContext(), "RED_POINT_TREE_JSON", "");
        initialized = false;
        loading = false;
        saveScheduled = false;
    }

    /**
     * Acts only when the nested meSettingLNH node has no count. It undoes the increment made by
     * showLiveNotification (never going below zero) and posts flag 6.
     */
    public void clearLiveNotification() {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            if (meSettingLiveNotification != null && meSettingNode != null) {
                if (meSettingLNH == null || meSettingLNH.getNumber() <= 0) {
                    if (meSettingNode.getNumber() > 0) {
                        meSettingNode.setNumber(meSettingNode.getNumber() - 1);
                    }
                    meSettingLiveNotification.setNumber(0);
                    postUpdate(6);
                }
            }
        }
    }

    /**
     * Returns null until loading has finished; callers must handle that and may retry later.
     */
    public RedPointNode getFansNode() {
        if (!initialized) {
            //move to background load
            loadInBackground();
            return null;
        } else {
            return meFans;
        }
    }

    public RedPointNode getMessageBoxNode() {
        if (!initialized) {
            //move to background load
            loadInBackground();
            return null;
        } else {
            return meMessageBoxNode;
        }
    }

    public RedPointNode getSettingNode() {
        if (!initialized) {
            //move to background load
            loadInBackground();
            return null;
        } else {
            return meSettingNode;
        }
    }

    public RedPointNode getTopupNode() {
        if (!initialized) {
            //move to background load
            loadInBackground();
            return null;
        } else {
            return meTopupNode;
        }
    }

    /**
     * Can also return null after loading if clearBoardMessage removed the node and nothing has
     * added it back.
     */
    public RedPointNode getBoardMessageNode() {
        if (!initialized) {
            //move to background load
            loadInBackground();
            return null;
        } else {
            return meMessageBoxNode.getChild("MessageBoxBoardNode");
        }
    }

    public RedPointNode getSocialMessageNode() {
        if (!initialized) {
            //move to background load
            loadInBackground();
            return null;
        } else {
            return meMessageBoxNode.getChild("MessageBoxSocialNode");
        }
    }

    public RedPointNode getLiveNotificationNode() {
        if (!initialized) {
            //move to background load
            loadInBackground();
            return null;
        } else {
            return meSettingLiveNotification;
        }
    }

    public void showTopupRedPoint() {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            // The 0-to-1 guard makes repeated calls post only one event.
            if (meTopupNode != null && meTopupNode.getNumber() == 0) {
                meTopupNode.setNumber(1);
                postUpdate(2);
            }
        }
    }

    public void showLiveNotification() {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            // The setting node is incremented only on the live notification's 0-to-1 transition,
            // so calling this twice adds 1, not 2.
            if (meSettingLiveNotification != null && meSettingNode != null) {
                if (meSettingLiveNotification.getNumber() == 0) {
                    meSettingNode.addNumber();
                }
                meSettingLiveNotification.setNumber(1);
                postUpdate(6);
            }
        }
    }

    /**
     * Adds count to the existing board number; if clearBoardMessage removed the node, a new one is
     * created with isNew false and attached.
     */
    public void addBoardMessages(int count) {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            RedPointNode boardMsgNode = meMessageBoxNode.getChild("MessageBoxBoardNode");
            if (boardMsgNode != null) {
                boardMsgNode.addNumber(count);
            } else {
                boardMsgNode = new RedPointNode("MessageBoxBoardNode");
                boardMsgNode.addNumber(count);
                meMessageBoxNode.addChild(boardMsgNode);
            }
            postUpdate(3);
        }
    }

    public void setFansNumber(int number) {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            if (meFans != null) {
                // Posts flag 4 even when the number is unchanged.
                meFans.setNumber(number);
                postUpdate(4);
            }
        }
    }

    /**
     * Every change posts an event; only the first change since the last save queues a write.
     * Because the save task clears saveScheduled after writing, changes made during a write queue
     * another save. Flags used here: 2 topup, 3 message box, 4 fans, 5 full load, 6 live
     * notification.
     */
    private void postUpdate(int typeFlag) {
        EventWrapper event = new EventWrapper<>(24582);
        // arg1 marks which red point group changed
        event.arg1 = typeFlag;
        EventBus.getDefault().post(event);
        if (saveScheduled == false) {
            saveScheduled = true;
            ThreadPools.getIoPool().execute(new RedPointSaveTask(this));
        }
    }

    public void clearFansNumber() {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            // Mirrors clearTopupRedPoint: no event when the fans count is already zero.
            if (meFans != null && meFans.getNumber() > 0) {
                meFans.setNumber(0);
                postUpdate(4);
            }
        }
    }

    /**
     * Adds one social message, creating the node on first use just as addBoardMessages does for
     * board messages.
     */
    public void addSocialMessage() {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            RedPointNode socialMsg = meMessageBoxNode.getChild("MessageBoxSocialNode");
            if (socialMsg != null) {
                socialMsg.addNumber();
            } else {
                socialMsg = new RedPointNode("MessageBoxSocialNode");
                socialMsg.addNumber();
                meMessageBoxNode.addChild(socialMsg);
            }
            postUpdate(3);
        }
    }

    /**
     * Creates the private chat node if needed and stores 1 or 0; it posts flag 3 on every call,
     * even when the value is unchanged.
     */
    public void setPrivateChatUnread(boolean hasUnread) {
        if (!initialized) {
            //move to background load
            loadInBackground();
        } else {
            RedPointNode privateChatNode = meMessageBoxNode.getChild("MessageBoxPrivateChat");
            if (privateChatNode == null) {
                privateChatNode = new RedPointNode("MessageBoxPrivateChat");
                meMessageBoxNode.addChild(privateChatNode);
            }
            privateChatNode.setNumber(hasUnread ? 1 : 0);
            postUpdate(3);
        }
    }
}
