/*
 * Contract with a single no-argument void method, getBrandTopic.
 */
package com.bradano.mvp.biz;

public interface IBrandTopicBiz {
    void getBrandTopic();
}
