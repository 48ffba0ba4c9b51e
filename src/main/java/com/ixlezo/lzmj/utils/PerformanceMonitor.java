/*
 * Takes on-demand snapshots of process memory and threads for logging. getPerformanceStats fills a
 * PerformanceStats, logPerformance prints it under a tag chosen by the caller, and isMemoryHigh
 * compares total PSS with a threshold. Each call gathers fresh figures and nothing is cached.
 */
package com.ixlezo.lzmj.utils;

import android.os.Debug;
import android.util.Log;

/**
 * 性能监控工具类
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";
    
    /**
     * 获取应用性能统计信息
     */
    public static PerformanceStats getPerformanceStats() {
        // memoryUsage gets the total PSS in KB. threadCount gets the estimated live threads in the
        // calling thread's group only. gcCount gets the used heap in bytes, computed as total
        // minus free.
        PerformanceStats stats = new PerformanceStats();
        
        // 内存使用情况
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);
        stats.memoryUsage = memInfo.getTotalPss();
        
        // 线程数
        stats.threadCount = Thread.activeCount();
        
        // 已用堆内存
        stats.gcCount = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        
        return stats;
    }
    
    /**
     * 记录性能统计信息
     */
    public static void logPerformance(String tag) {
        PerformanceStats stats = getPerformanceStats();
        Log.d(tag, "性能统计: " + stats.toString());
    }
    
    /**
     * 检查内存使用情况（PSS，单位KB）
     */
    public static boolean isMemoryHigh(long thresholdKb) {
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);
        // The comparison is strict: with a threshold of 200000 KB, a PSS of exactly 200000 KB
        // returns false.
        return memInfo.getTotalPss() > thresholdKb;
    }
    
    /**
     * 性能统计数据类
     */
    public static class PerformanceStats {
        public long memoryUsage;      // 内存使用量(KB)
        public double cpuUsage;       // CPU使用率（未采集）
        public int threadCount;       // 线程数
        public long gcCount;          // 已用堆内存(字节)
        
        @Override
        public String toString() {
            // %.2f%% prints two decimals followed by a literal percent sign; String.format uses
            // the default locale, so the decimal separator can be a comma.
            return String.format("内存: %dKB, CPU: %.2f%%, 线程: %d, GC: %d", 
                memoryUsage, cpuUsage, threadCount, gcCount);
        }
    }
}
