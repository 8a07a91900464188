package nd.sdp.android.im.core.im.dbAction.interfaceDeclare;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/** One database step of a chain; each runs the next after its own. */
public interface IDbAction {
    void addNext(IDbAction nextAction);

    void execute(DbUtils dbUtils) throws DbException;
}
