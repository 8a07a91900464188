/*
 * Order in which tasks are taken from the queue: first-in-first-out or last-in-first-out.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * 任务队列处理顺序
 */
public enum QueueProcessingType {
    FIFO, LIFO
}
