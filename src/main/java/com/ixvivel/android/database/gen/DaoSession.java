/*
 * Builds one DAO for each of the six entities from copies of the master's configs and registers
 * each DAO under its entity class. Generic session calls such as insert or load then reach the
 * right DAO by looking up the object's class. Each session gets its own identity scope, so cached
 * entities are never shared between sessions. clear empties those caches without touching the
 * database.
 */
package com.ixvivel.android.database.gen;

import com.ixvivel.android.database.entity.BoardMessage;
import com.ixvivel.android.database.entity.CMessage;
import com.ixvivel.android.database.entity.CUser;
import com.ixvivel.android.database.entity.Conversation;
import com.ixvivel.android.database.entity.MusicEntity;
import com.ixvivel.android.database.entity.SocialMessage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO for each entity of the schema, all on the same database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each copy holds this session's identity scope.
     */
    private final DaoConfig musicEntityDaoConfig;
    private final DaoConfig socialMessageDaoConfig;
    private final DaoConfig cMessageDaoConfig;
    private final DaoConfig cUserDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig boardMessageDaoConfig;

    private final MusicEntityDao musicEntityDao;
    private final SocialMessageDao socialMessageDao;
    private final CMessageDao cMessageDao;
    private final CUserDao cUserDao;
    private final ConversationDao conversationDao;
    private final BoardMessageDao boardMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity scope set up here out of the master's map, so the next
        // session starts from an untouched config.
        musicEntityDaoConfig = daoConfigMap.get(MusicEntityDao.class).clone();
        // The type chosen by newSession decides how loaded entities are cached in this config.
        musicEntityDaoConfig.initIdentityScope(type);

        socialMessageDaoConfig = daoConfigMap.get(SocialMessageDao.class).clone();
        socialMessageDaoConfig.initIdentityScope(type);

        cMessageDaoConfig = daoConfigMap.get(CMessageDao.class).clone();
        cMessageDaoConfig.initIdentityScope(type);

        cUserDaoConfig = daoConfigMap.get(CUserDao.class).clone();
        cUserDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        boardMessageDaoConfig = daoConfigMap.get(BoardMessageDao.class).clone();
        boardMessageDaoConfig.initIdentityScope(type);

        // Each DAO gets its own config and a reference back to this session.
        musicEntityDao = new MusicEntityDao(musicEntityDaoConfig, this);
        socialMessageDao = new SocialMessageDao(socialMessageDaoConfig, this);
        cMessageDao = new CMessageDao(cMessageDaoConfig, this);
        cUserDao = new CUserDao(cUserDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        boardMessageDao = new BoardMessageDao(boardMessageDaoConfig, this);

        // Maps entity classes to their DAOs for the generic session methods, so passing a
        // MusicEntity to insert routes it to musicEntityDao.
        registerDao(MusicEntity.class, musicEntityDao);
        registerDao(SocialMessage.class, socialMessageDao);
        registerDao(CMessage.class, cMessageDao);
        registerDao(CUser.class, cUserDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(BoardMessage.class, boardMessageDao);
    }

    /**
     * Empties every identity scope. After this, loading a row builds a new object, so references
     * taken before the call are not the same objects as the ones loaded afterwards.
     */
    public void clear() {
        musicEntityDaoConfig.clearIdentityScope();
        socialMessageDaoConfig.clearIdentityScope();
        cMessageDaoConfig.clearIdentityScope();
        cUserDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        boardMessageDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO this session built for that entity.
     */
    public MusicEntityDao getMusicEntityDao() {
        return musicEntityDao;
    }

    public SocialMessageDao getSocialMessageDao() {
        return socialMessageDao;
    }

    public CMessageDao getCMessageDao() {
        return cMessageDao;
    }

    public CUserDao getCUserDao() {
        return cUserDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public BoardMessageDao getBoardMessageDao() {
        return boardMessageDao;
    }
}
