/*
 * One repository type combining the remote theme API and local app storage.
 */
package app.list.presenter;

import app.data.repository.AppDao;
import app.order.api.ThemeRepository;

public interface AppRepository extends ThemeRepository, AppDao {
}
