package app.config2

/**
 * 配置策略
 */
interface ConfigStrategy<T> {

    /**
     * 从接口数据中加载
     */
    fun load(data: String?): T

    /**
     * 加载本地的配置信息
     */
    fun load(): T

    /**
     * 生成默认的配置信息
     */
    fun createDefault(): T

    /**
     * 该配置的名称.
     */
    fun getName(): String
}
