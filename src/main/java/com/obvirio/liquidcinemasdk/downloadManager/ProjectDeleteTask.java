/*
 * Runnable that removes one project's database rows: with assetsOnly only the asset-only delete on
 * downloadDao runs and the status row stays, otherwise both its downloads and its status are
 * deleted.
 */
package com.obvirio.liquidcinemasdk.downloadManager;

import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;

final class ProjectDeleteTask implements Runnable {
  private DatabaseCreator database;
  private boolean assetOnly;
  private String projectId;

  ProjectDeleteTask(DatabaseCreator database, boolean assetsOnly, String projectId) {
    this.database = database;
    this.assetOnly = assetsOnly;
    this.projectId = projectId;
  }

  @Override
  public final void run() {
    // Any exception is swallowed, and nothing happens when getDatabase() returns null.
    try {
      if (database.getDatabase() != null) {
        if (assetOnly) {
          database.getDatabase().downloadDao().deleteByProjectIdAssetOnly(projectId);
        } else {
          database.getDatabase().downloadDao().deleteByProjectId(projectId);
          database.getDatabase().downloadStatusDao().deleteByProjectId(projectId);
        }
      }
    } catch (Exception e) {
    }
  }
}
