package flipboard.service.audio;

/**
 * Prepares the service's current song on the service's task thread. A failure goes through the
 * service's error handling.
 */
final class PrepareTask implements Runnable {
    final MediaPlayerService service;

    PrepareTask(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        ObservableMediaPlayer player = service.player;
        SongInfo song = service.currentSong;
        if (player == null || song == null) {
            MediaPlayerService.clearPreparing(service);
            return;
        }
        try {
            player.prepare(song.id);
        } catch (Exception e) {
            MediaPlayerService.LOG.warn("cannot prepare %s: %s", song, e);
            service.onError(player, 1, 0);
        }
    }
}
