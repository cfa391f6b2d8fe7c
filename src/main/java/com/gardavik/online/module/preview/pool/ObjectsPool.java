/*
 * Generic bounded recycling pool. take() reuses a queued instance after the subclass resets it, or
 * builds a new one when the queue is empty, and given() queues instances for later reuse.
 */
package com.gardavik.online.module.preview.pool;

import java.util.LinkedList;
import java.util.Queue;

public abstract class ObjectsPool<T> {

  private Queue<T> mQueue;
  private int mSize;

  public ObjectsPool(int size) {
    mSize = size;
    mQueue = new LinkedList<>();
  }

  protected abstract T newInstance();

  protected abstract T resetInstance(T instance);

  public T take() {
    if (mQueue.size() == 0) {
      return newInstance();
    }
    return resetInstance(mQueue.poll());
  }

  /**
   * Nulls are dropped, and extra instances are discarded once mSize are queued; for example, with
   * size 2 and two already queued, a third is ignored.
   */
  public void given(T t) {
    if (t != null && mQueue.size() < mSize) {
      mQueue.offer(t);
    }
  }
}
