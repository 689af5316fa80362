package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base for VarPacks. Subclasses supply Load, Reload, GetValue and ExpireContent; this class tracks
 * the loaded state, the timestamps and one optional timer.
 */
public abstract class BaseVarPack implements IVarPack
{

    private XPDateTime m_AccessTimeStamp = new XPDateTime();

    private String m_strConfigPath = null;

    private boolean m_IsLoaded = false;

    private int m_ExpireTimeout = 0;

    private int m_ReloadInterval = 0;

    /**
     * One shared daemon timer thread for all VarPacks, so it never keeps the JVM alive and task
     * runs of all packs are serialized.
     */
    private static final Timer TIMER = new Timer(true);
    
    /**
     * At most one task per pack. Starting the expire or reload timer cancels the other, and a zero
     * value for either stops both.
     */
    private TimerTask m_TimerTask = null;

    private XPDateTime m_UpdateTimeStamp = new XPDateTime();

    public BaseVarPack()
    {
        m_IsLoaded = false;
    }//BaseVarPack

    public String GetConfigPath()
    {
        return m_strConfigPath;
    }//GetConfigPath
    
    public XPDateTime GetLastAccessedTimeStamp()
    {
        return m_AccessTimeStamp;
    }//GetLastAccessedTimeStamp
    
    public int GetExpireTimeout()
    {
        return m_ExpireTimeout;
    }//GetExpireTimeout
    
    public int GetReloadInterval()
    {
        return m_ReloadInterval;
    }//GetReloadInterval
    
    /**
     * Returns a string identifying this VarPack.
     */
    public abstract String GetVarPackID();
    
    public abstract IXPEnumerator GetVarPackKeys();
    
    /**
     * Clears content and the loaded flag, then cancels any running timer, including a reload
     * timer. A later LoadVarPack does not restart timing.
     */
    public final synchronized void ExpireVarPackContent()
    {
        ExpireContent();
        SetLoaded(false);
        StopTimer();
    }//ExpireVarPackContent
    
    public final Object GetVarPackValue(final String key)
    {
        //VarPack must be loaded before obtaining value
        if (!IsLoaded()) 
        {
            throw new XPException("Attempting to access VarPack " + 
                GetVarPackID() + " before it has been loaded.");
        }//if
        // Reads refresh the access time checked by ExpireTimerTask, so each read postpones expiry.
        UpdateAccessTimeStamp();
        return GetValue(key);
    }//GetVarPackValue
    
    public boolean IsLoaded()
    {
        return m_IsLoaded;
    }//IsLoaded

    /**
     * Stores the config path and loads the VarPack.  First call to 
	 * check IsLoaded() / GetValue() should be after calling LoadVarPack().
     */
    public final synchronized void LoadVarPack(final String strConfigPath)
    {
        // The loaded flag is set only after Load returns; if Load throws, the flag is left
        // unchanged.
        m_strConfigPath = strConfigPath;
        Load();
        UpdateLastUpdateTimeStamp();
        SetLoaded(true);
    }//LoadVarPack
    
    public final synchronized void ReloadVarPack()
    {
        Reload();
        UpdateLastUpdateTimeStamp();
        SetLoaded(true);
    }//ReloadVarPack
    
	public boolean CanReloadVarPackFromUI() 
	{
		return false;
	}

    /**
     * Expires contents of VarPack in input time.  If input value is zero 
     * contents do not timeout.
     */
    public void SetExpireTimeout(final int time)
    {
        m_ExpireTimeout = time;
        if (time > 0)
        {
            // The first delay and the period both equal the timeout; for example, 60 gives a check
            // every 60000 ms. The 1000L keeps the product in long.
            StartTimer(new ExpireTimerTask(), m_ExpireTimeout*1000L);
        }
        else 
        {
            StopTimer();
        }
    }//SetExpireTimeout

    /**
     * Specifies time interval at which contents will be reloaded.  If input
     * value is zero contents do no reload.
     */
    public void SetReloadInterval(final int numberOfSeconds)
    {
        m_ReloadInterval = numberOfSeconds;
        if (numberOfSeconds > 0)
        {
            // Reload happens only when the last load or reload is at least one interval old, so a
            // manual reload delays the next timed one.
            StartTimer(new ReloadTimerTask(), m_ReloadInterval*1000L);
        }
        else 
        {
            StopTimer();
        }
    }//SetReloadInterval

    /**
     * Expire Cached contents of VarPack
     */
    protected abstract void ExpireContent();
    
    /**
     * Returns value associated with key parameter.
     */
    protected abstract Object GetValue(final String key);
    
    /**
     * Load VarPack.  
     */
    protected abstract void Load();
    
    protected abstract void Reload();
    
    /**
     * Sets value used to determine whether VarPack is initialized.
     */
    private void SetLoaded(final boolean flag)
    {
        m_IsLoaded = flag;
    }//SetLoaded

    /**
     * Callers pass time > 0 because Timer.schedule rejects a non-positive period. Each call needs
     * a new task, since a cancelled TimerTask cannot be rescheduled.
     */
    private void StartTimer(final TimerTask task, final long time)
    {
        StopTimer();
        m_TimerTask = task;
        TIMER.schedule(m_TimerTask, time, time);
    }//StartTimer
    
    private void StopTimer()
    {
        if (m_TimerTask != null)
        {
            m_TimerTask.cancel();
            m_TimerTask = null;
        }//if
    }//StopTimer

    /**
     * Updates last access time stamp.  This method should be called with every
     * access to GetVarPackValue.
     */
    private void UpdateAccessTimeStamp()
    {
        m_AccessTimeStamp = new XPDateTime(System.currentTimeMillis());
    }//UpdateAccessTimeStamp

    /**
     * Updates time that data in VarPack was reloaded last
     */
    private void UpdateLastUpdateTimeStamp()
    {
        m_UpdateTimeStamp = new XPDateTime(System.currentTimeMillis());
    }//UpdateLastUpdateTimeStamp

    private class ExpireTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            long expireInterval = m_ExpireTimeout*1000L;
            long currentTime = System.currentTimeMillis();
            // Runs on the timer thread; ExpireVarPackContent is synchronized against load and
            // reload.
            if (expireInterval + m_AccessTimeStamp.GetTimeInMilliSeconds() <= currentTime)
            {
                try
                {
                    ExpireVarPackContent();
                }
                catch (RuntimeException e)
                {
                    // The shared timer thread must survive a failing subclass.
                }
            }//if
        }//run
    }//ExpireTimerTask

    private class ReloadTimerTask extends TimerTask
    {
        @Override
        public void run() 
        {
            long reloadInterval = m_ReloadInterval*1000L;
            long currentTime = System.currentTimeMillis();
            if (reloadInterval + m_UpdateTimeStamp.GetTimeInMilliSeconds() <= currentTime)
            {
                try
                {
                    ReloadVarPack();
                }
                catch (RuntimeException e)
                {
                    // The shared timer thread must survive a failing subclass; the next period
                    // tries again.
                }
            }//if
        }//run
    }//ReloadTimerTask

}//BaseVarPack
