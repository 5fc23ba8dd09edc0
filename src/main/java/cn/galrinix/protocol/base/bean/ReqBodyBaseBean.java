package cn.galrinix.protocol.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求数据的基类，各请求 bean 继承此类
 */
public abstract class ReqBodyBaseBean {

	/**
	 * 把本类及父类中声明的非静态字段转为 JSON，字段名即为键。
	 * 父类的字段在前，null 值写为 JSON 的 null。
	 * @return 请求的 JSON 对象
	 * @throws JSONException 字段值不能放入 JSON 时
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(this);
					jsonObject.put(field.getName(), value == null ? JSONObject.NULL : value);
				} catch (IllegalAccessException e) {
					throw new JSONException(field.getName() + ": " + e.getMessage());
				}
			}
		}
		return jsonObject;
	}

}
