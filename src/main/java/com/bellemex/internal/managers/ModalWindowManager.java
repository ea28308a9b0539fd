/*
 * Tracks how many modal windows are on screen with one atomic counter owned by an eagerly built
 * singleton. Presenting and dismissing calls are meant to come in pairs. The single registered
 * listener hears only the edges: when the count leaves zero and when it returns to zero.
 */
package com.bellemex.internal.managers;

import com.bellemex.internal.interfaces.ModalWindowEventListener;

import java.util.concurrent.atomic.AtomicInteger;

public class ModalWindowManager
{
    private static ModalWindowManager instance;
    static 
    {
        instance = new ModalWindowManager();
    }
    
    private final AtomicInteger value = new AtomicInteger();
    private ModalWindowEventListener modalWindowEventListener;
    
    // Hidden constructor for singleton design
    private ModalWindowManager() 
    {
        
    }
    
    public static ModalWindowManager getInstance()
    {
        return instance;
    }
    
    public synchronized boolean hasOnScreenModal() 
    {
        return value.get() > 0;
    }
    
    public void onModalDismissed() 
    {
        value.decrementAndGet();
        if ((value.get() == 0) && (modalWindowEventListener != null)) 
        {
            modalWindowEventListener.onModalDismissed(this);
        }
    }
    
    public void onModalPresenting() 
    {
        // Checked before the increment, so only the first of overlapping modals notifies. For
        // example, count 0 fires the callback and becomes 1; a second modal finds 1 and stays
        // silent.
        if ((value.get() == 0) && (modalWindowEventListener != null)) 
        {
            modalWindowEventListener.onModalPresenting(this);
        }
        
        value.incrementAndGet();
    }
    
    public void setModalWindowEventListener(ModalWindowEventListener modalWindowEventListener) 
    {
        this.modalWindowEventListener = modalWindowEventListener;
    }
}
