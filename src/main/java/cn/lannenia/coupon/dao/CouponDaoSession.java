/*
 * Holds one live DAO per table for a single unit of work on the database. The constructor copies
 * each shared DaoConfig from the master and gives the copy its own identity scope. It then builds
 * the DAO from that copy and registers it under its entity class so the base session's generic
 * entity methods can find it. The getters return these same instances for the session's whole
 * lifetime.
 */
package cn.lannenia.coupon.dao;

import cn.lannenia.coupon.model.bean.product.ProductRecordBean;
import cn.lannenia.coupon.model.entity.CacheData;
import cn.lannenia.coupon.model.entity.UserInfo;
import cn.lannenia.coupon.model.entity.ViewAwardData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class CouponDaoSession extends AbstractDaoSession {

    private final DaoConfig viewAwardDataConfig;
    private final DaoConfig cacheDataConfig;
    private final DaoConfig userInfoConfig;
    private final DaoConfig productRecordBeanConfig;

    private final ViewAwardDataDao viewAwardDataDao;
    private final CacheDataDao cacheDataDao;
    private final UserInfoDao userInfoDao;
    private final ProductRecordBeanDao productRecordBeanDao;

    public CouponDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map; if the map lacks this DAO class, the clone call throws NullPointerException.
        viewAwardDataConfig = daoConfigMap.get(ViewAwardDataDao.class).clone();
        viewAwardDataConfig.initIdentityScope(type);

        cacheDataConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataConfig.initIdentityScope(type);

        userInfoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoConfig.initIdentityScope(type);

        productRecordBeanConfig = daoConfigMap.get(ProductRecordBeanDao.class).clone();
        productRecordBeanConfig.initIdentityScope(type);

        viewAwardDataDao = new ViewAwardDataDao(viewAwardDataConfig, this);
        cacheDataDao = new CacheDataDao(cacheDataConfig, this);
        userInfoDao = new UserInfoDao(userInfoConfig, this);
        productRecordBeanDao = new ProductRecordBeanDao(productRecordBeanConfig, this);

        // Registration maps the entity class to its DAO, which is how session calls that take only
        // an entity object pick the right table.
        registerDao(ViewAwardData.class, viewAwardDataDao);
        registerDao(CacheData.class, cacheDataDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(ProductRecordBean.class, productRecordBeanDao);
    }

    public ViewAwardDataDao getViewAwardDataDao() {
        return viewAwardDataDao;
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public ProductRecordBeanDao getProductRecordBeanDao() {
        return productRecordBeanDao;
    }

}
