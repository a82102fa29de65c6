/*
 * Keeps one static MIDI player from the Mobile Media API, with a volume level shared by every
 * track. play() closes any current player, then creates and realizes a new one from a resource,
 * prefetches it, sets its loop count and volume, and starts it. setVolume() clamps the level to
 * 0..100, stops or resumes playback to match, and saves the byte under "musicVol". The first
 * player created reads that value back once. play(), stop(), resume() and close() swallow
 * exceptions, so a failure leaves the music silent instead of throwing.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer
{
	private static Player player;

	private static VolumeControl volumeControl;
	
	//标识音量是否已从存储中读取
	private static boolean volumeLoaded;
	private static boolean muted;
	private static byte volume = 100;

	/**
	 * 正在播放
	 * 
	 * @return
	 */
	public static final boolean isPlaying()
	{
		// This needs a player. Before play() or after close() the field is null.
		if (player.getState() == Player.STARTED)
		{
			return true;
		}
		return false;
	}

	/**
	 * 创建播放器
	 * <p>
	 * 
	 * @param url
	 * @return
	 */
	private static final Player createPlayer(String url)
	{
		Player player;
		try
		{
			// The stream comes from the class loader of String, so the url is resolved from the
			// root of the application's resources.
			InputStream inputStream = "".getClass().getResourceAsStream(url);
			player = Manager.createPlayer(inputStream, "audio/midi");
			player.realize();
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
			// The stored volume is read only for the first player created while a record exists.
			// After that the in-memory value is kept.
			if (!volumeLoaded && RecordStoreHelper.hasRecords("musicVol"))
			{
				volume = RecordStoreHelper.readByte("musicVol", volume, 1);
				volumeLoaded = true;
			}
			return player;
		}
		catch (Throwable ignored)
		{
			// On any failure null is returned. play() then fails on prefetch(), and its catch
			// swallows that too.
			return null;
		}
	}

	/**
	 * 停止播放
	 * <p>
	 * 
	 */
	public static final void stop()
	{
		if (player == null)
		{
			return;
		}
		try
		{
			// A prefetched player has already stopped, so stop() is skipped for it.
			if (player.getState() != Player.PREFETCHED)
			{
				player.stop();
			}
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * 播放
	 * <p>
	 * 
	 * @param url
	 * @param loopCount
	 */
	public static final void play(String url, int loopCount)
	{
		try
		{
			close();
			player = createPlayer(url);
			player.prefetch();
			player.setLoopCount(loopCount);
			volumeControl.setLevel(volume);
			player.start();
		}
		catch (Throwable ignored)
		{
		}
	}

	/**
	 * 设置声音
	 * <p>
	 * 
	 * @param level
	 */
	public static final void setVolume(int level)
	{
		// Examples: setVolume(150) stores 100 and resumes, setVolume(-3) stores 0, mutes and
		// stops, and setVolume(48) stores 48.
		if (level >= 100)
		{
			volume = 100;
			muted = false;
			resume();
		}
		else if (level <= 0)
		{
			volume = 0;
			muted = true;
			stop();
		}
		else
		{
			volume = (byte) level;
			muted = false;
			resume();
		}
		if (volumeControl != null)
		{
			volumeControl.setLevel(volume);
		}
		// The level is saved even when no player exists yet.
		RecordStoreHelper.writeByte("musicVol", volume, 1);
	}

	/**
	 * 恢复播放
	 * <p>
	 * 
	 */
	private static void resume()
	{
		if (player == null)
		{
			return;
		}
		try
		{
			if (!muted && player.getState() != Player.STARTED)
			{
				player.start();
			}
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * 关闭播放器
	 * <p>
	 * 
	 */
	public static final void close()
	{
		if (player == null)
		{
			return;
		}
		try
		{
			// deallocate() runs only after stopping a started player. close() runs in every case,
			// and clearing the field makes stop() and resume() do nothing until the next play().
			if (player.getState() == Player.STARTED)
			{
				player.stop();
				player.deallocate();
			}
			player.close();
			player = null;
		}
		catch (Throwable ignored)
		{
		}
	}
}
