/*
 * Turns ksoap2 responses into lists of entity objects by parsing their text, not by reading
 * properties. Each list method reads the result's properties from index 1 and flattens each one
 * with toString. It strips markup from that text through DeleteSpace and cuts it at every
 * "Result=anyType" marker. Each piece is read as a record of "Name=value" fields separated by ";
 * ", so field order in the response decides which setter gets which value. The methods share no
 * state; each returns a new list, or null when a split yields no pieces.
 */
package com.mivotro.tongxiangvter.ui.entity;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;

/**
 * 通过ksoap2框架，分析服务器Xml返回的post值，解析成Java对象隶属关系
 * The Class ParseDataSet.
 */
public class ParseDataSet {

	/**
	 * Data set parse.解析每日新闻列表
	 * 
	 * @param result
	 *            the result
	 * @return the list
	 */
	public static List<Object> DataSetparse(KvmSerializable result) {
		// Property 0 is never read, because the loop starts at 1; records from all later
		// properties go into this one list.
		List<Object> list = new ArrayList<Object>();
		int count = result.getPropertyCount();
		for (int i = 1; i < count; i++) {
			// 进行后台获取html中字素过滤
			String get_body = DeleteSpace(result.getProperty(i).toString());
			// 获取的值
			String[] loadstatus = get_body.split("Result=anyType");
			// The unfiltered text is split the same way, and record j reads imgstatus[j], which
			// relies on both splits giving pieces in the same order. Image paths must come from
			// here because DeleteSpace removes every slash and angle bracket.
			String string = result.getProperty(i).toString();
			String[] imgstatus = string.split("Result=anyType");

			// A null return here discards any records already added from earlier properties.
			if (loadstatus.length < 1) {
				return null;
			} else {
				// Piece 0 is the text before the first marker and holds no record, so j starts at
				// 1.
				for (int j = 1; j < loadstatus.length; j++) {
					// 内容字段获取
					String substring = loadstatus[j].substring(1,
							loadstatus[j].length() - 3);
					// The substring above drops the piece's first character and its last three,
					// leaving the field list. Splitting that on "; " gives fields by position, for
					// example "NewsID=7; OrderID=2" gives ["NewsID=7", "OrderID=2"].
					String[] bodystatus = substring.split("; ");

					AllProinfo proinfo = new AllProinfo();

					// 获取图片的集合
					String[] strAry = imgstatus[j].trim().substring(
							imgstatus[j].indexOf("Content="),
							imgstatus[j].indexOf("CreatTime")).split(
							"src=\"/");
					// The raw slice from "Content=" up to "CreatTime" was split on src="/ , so
					// each piece after the first starts with a path that runs up to the next
					// double quote.
					if (strAry != null && strAry.length > 1) {
						String[] imgUrl = new String[strAry.length];
						// Only odd-numbered pieces are read, but imgUrl keeps the full length.
						// With three pieces, only imgUrl[1] is set, and imgUrl[0] and imgUrl[2]
						// stay null.
						for (int k = 1; k < strAry.length; k += 2) {
							imgUrl[k] = strAry[k].trim().substring(0,
									strAry[k].indexOf("\""));
						}
						// 设置图片路径集合
						proinfo.setImgUrl(imgUrl);

					}

					// split("=")[1] takes the text between the first and second "=", so
					// "NewsTitle=a=b" gives "a". A field with nothing after "=" splits into one
					// element, so every field except Content must carry a value.
					proinfo.setNewsID(bodystatus[0].split("=")[1]);
					// The text "anyType{}" marks an empty value and is replaced with the "不详"
					// placeholder; each field below follows the same rule.
					if ("anyType{}".equals(proinfo.getNewsID())) {
						proinfo.setNewsID("不详");
					}

					proinfo.setOrderID(bodystatus[1].split("=")[1]);
					if ("anyType{}".equals(proinfo.getOrderID())) {
						proinfo.setOrderID("不详");
					}

					proinfo.setNewsTitle(bodystatus[2].split("=")[1]);
					if ("anyType{}".equals(proinfo.getNewsTitle())) {
						proinfo.setNewsTitle("不详");
					}

					proinfo.setPicURL(bodystatus[3].split("=")[1]);
					if ("anyType{}".equals(proinfo.getPicURL())) {
						proinfo.setPicURL("不详");
					}

					proinfo.setClassID(bodystatus[4].split("=")[1]);
					if ("anyType{}".equals(proinfo.getClassID())) {
						proinfo.setClassID("不详");
					}

					proinfo.setAuthor(bodystatus[5].split("=")[1]);

					if ("anyType{}".equals(proinfo.getAuthor())) {
						proinfo.setAuthor("不详");
					}

					// 解决content为null，发生的异常（下标越界异常）
					if (bodystatus[6].split("=").length > 1) {
						// 获取的文章内容
						proinfo.setContent(bodystatus[6].split("=")[1]
								.trim());
						// The value is trimmed before the comparison, so "anyType{}" with spaces
						// around it still counts as empty.
						if ("anyType{}".equals(proinfo.getContent())) {
							proinfo.setContent("不详");
						}
					} else {
						// Reached when the field is just "Content=" with nothing after the sign.
						proinfo.setContent("不详");
					}

					// substring(0, 10) keeps the first ten characters, so a time like
					// "2012-05-01T08:00:00" becomes "2012-05-01". It is cut only after the
					// check, as "anyType{}" is only 9 characters.
					proinfo.setCreatTime(bodystatus[7].split("=")[1]);
					if ("anyType{}".equals(proinfo.getCreatTime())) {
						proinfo.setCreatTime("不详");
					} else {
						proinfo.setCreatTime(proinfo.getCreatTime().substring(0, 10));
					}

					// One AllProinfo is added per piece, in the order the pieces appear in the
					// response.
					list.add(proinfo);
				}
			}
		}
		return list;
	}

	/**
	 * 进行字符替换，过滤html里面的内容
	 * 
	 * @param str
	 * @return
	 */
	public static String DeleteSpace(String str) {
		String filtered;
		// Null or blank input gives an empty string rather than null, so callers can split the
		// result directly.
		if (null != str && !str.trim().equals("")) {
			// Order matters: named entities go first, then "<[^>]*>" drops whole tags, and only
			// then are leftover ( ) / < > characters removed. For example "<p>a/b (c)</p>" becomes
			// "ab c". Braces, "=" and ";" survive, so record markers and field separators still
			// work afterwards.
			filtered = str.replaceAll("&rdquo;", "") // 除去右双引号
					.replaceAll("&nbsp;", "") // 除去空格
					.replaceAll("&ldquo;", "") // 除去左双引号
					.replaceAll("&lsquo;", "")
					.replaceAll("&rsquo;", "")
					.replaceAll("//&[a-zA-Z]{1,10};", "")
					.replaceAll("<[^>]*>", "") // 去掉其它的<>之间的东西
					.replaceAll("[(/>)<]", "") // 除去括号、斜杠和尖括号
					.replaceAll("&hellip;", "")
					.replaceAll("&mdash;", "");
		} else {
			filtered = "";
		}
		return filtered;
	}

	/**
	 * Data set aixin.解析爱心信息列表
	 * 
	 * @param result
	 *            the result
	 * @return the list
	 */
	public static List<Object> DataSetAixin(KvmSerializable result) {
		// Same walk as DataSetparse, but each piece becomes an Aixininfo built from eight
		// positional fields: Id, Title, Imgname, Memo, ClassID, GroupId, Author and Time.
		List<Object> list = new ArrayList<Object>();
		int count = result.getPropertyCount();
		for (int i = 1; i < count; i++) {
			// 进行后台获取html中字素过滤
			String get_body = DeleteSpace(result.getProperty(i).toString());
			String[] loadstatus = get_body.split("Result=anyType");
			// 获取的值,含有html格式
			String string = result.getProperty(i).toString();
			System.out.println("nodelete======" + string);
			String[] contents = string.split("Result=anyType");
			System.out.println("contents======" + contents);

			if (loadstatus.length < 1) {
				return null;
			} else {
				for (int j = 1; j < loadstatus.length; j++) {
					// 内容字段获取
					String substring = loadstatus[j].substring(1,
							loadstatus[j].length() - 3);
					String[] bodystatus = substring.split("; ");

					Aixininfo aixininfo = new Aixininfo();

					aixininfo.setId(bodystatus[0].split("=")[1]);
					if ("anyType{}".equals(aixininfo.getId())) {
						aixininfo.setId("不详");
					}

					aixininfo.setTitle(bodystatus[1].split("=")[1]);
					if ("anyType{}".equals(aixininfo.getTitle())) {
						aixininfo.setTitle("不详");
					}

					aixininfo.setImgname(bodystatus[2].split("=")[1]);
					if ("anyType{}".equals(aixininfo.getImgname())) {
						aixininfo.setImgname("不详");
					}

					// 解决下标越界异常
					if (bodystatus[3].split("=").length > 1) {
						// 获取备注
						aixininfo.setMemo(bodystatus[3].split("=")[1]
								.trim());
						// Memo is trimmed and is the only field in this record allowed to have no
						// value after "=".
						if ("anyType{}".equals(aixininfo.getMemo())) {
							aixininfo.setMemo("不详");
						}
					} else {
						aixininfo.setMemo("不详");
					}

					aixininfo.setClassID(bodystatus[4].split("=")[1]);
					if ("anyType{}".equals(aixininfo.getClassID())) {
						aixininfo.setClassID("不详");
					}

					aixininfo.setGroupId(bodystatus[5].split("=")[1]);
					if ("anyType{}".equals(aixininfo.getGroupId())) {
						aixininfo.setGroupId("不详");
					}

					aixininfo.setAuthor(bodystatus[6].split("=")[1]);
					if ("anyType{}".equals(aixininfo.getAuthor())) {
						aixininfo.setAuthor("不详");
					}

					// Same ten-character cut as the news time, after the empty-value check.
					aixininfo.setTime(bodystatus[7].split("=")[1]);
					// Time keeps only its first ten characters, so the value must be at least that
					// long unless it is "anyType{}".
					if ("anyType{}".equals(aixininfo.getTime())) {
						aixininfo.setTime("不详");
					} else {
						aixininfo.setTime(aixininfo.getTime().substring(0, 10));
					}
					list.add(aixininfo);
				}
			}
		}
		return list;
	}

	/**
	 * Data set baoming.报名
	 * 
	 * @param result
	 *            the result
	 * @return the list
	 */
	public static List<Object> DataSetBaoming(KvmSerializable result) {
		// Eleven positional fields per record; indexes 9 and 10 must each be empty or at least
		// ten characters long.
		List<Object> list = new ArrayList<Object>();
		// The fields by position are Id, Type, P_id, sName, sSex, sAge, sZstc, sLxdh, sQQ, AddDate
		// and CreateDate. sName is the only one allowed to be empty after "=".
		int count = result.getPropertyCount();
		for (int i = 1; i < count; i++) {
			// 进行后台获取html中字素过滤
			String get_body = DeleteSpace(result.getProperty(i).toString());
			// 获取的值
			String[] loadstatus = get_body.split("Result=anyType");
			if (loadstatus.length < 1) {
				return null;
			} else {
				for (int j = 1; j < loadstatus.length; j++) {
					// 内容字段获取
					String substring = loadstatus[j].substring(1,
							loadstatus[j].length() - 3);
					String[] bodystatus = substring.split("; ");

					BaoMinginfo minginfo = new BaoMinginfo();

					minginfo.setId(bodystatus[0].split("=")[1]);
					if ("anyType{}".equals(minginfo.getId())) {
						minginfo.setId("不详");
					}
					
					minginfo.setType(bodystatus[1].split("=")[1]);
					if ("anyType{}".equals(minginfo.getType())) {
						minginfo.setType("不详");
					}
					
					minginfo.setP_id(bodystatus[2].split("=")[1]);
					if ("anyType{}".equals(minginfo.getP_id())) {
						minginfo.setP_id("不详");
					}
					
					// 解决姓名为空时发生的异常（下标越界异常）
					if (bodystatus[3].split("=").length > 1) {
						// 获取姓名
						minginfo.setsName(bodystatus[3].split("=")[1].trim());
						if ("anyType{}".equals(minginfo.getsName())) {
							minginfo.setsName("不详");
						}
					} else {
						minginfo.setsName("不详");
					}
					
					minginfo.setsSex(bodystatus[4].split("=")[1]);
					if ("anyType{}".equals(minginfo.getsSex())) {
						minginfo.setsSex("不详");
					}
					
					minginfo.setsAge(bodystatus[5].split("=")[1]);
					if ("anyType{}".equals(minginfo.getsAge())) {
						minginfo.setsAge("不详");
					}
					
					minginfo.setsZstc(bodystatus[6].split("=")[1]);
					if ("anyType{}".equals(minginfo.getsZstc())) {
						minginfo.setsZstc("不详");
					}
					
					minginfo.setsLxdh(bodystatus[7].split("=")[1]);
					if ("anyType{}".equals(minginfo.getsLxdh())) {
						minginfo.setsLxdh("不详");
					}
					
					minginfo.setsQQ(bodystatus[8].split("=")[1]);
					if ("anyType{}".equals(minginfo.getsQQ())) {
						minginfo.setsQQ("不详");
					}
					
					// AddDate and CreateDate are both cut to their first ten characters, as the
					// news time is.
					minginfo.setAddDate(bodystatus[9].split("=")[1]);
					if ("anyType{}".equals(minginfo.getAddDate())) {
						minginfo.setAddDate("不详");
					} else {
						minginfo.setAddDate(minginfo.getAddDate().substring(0, 10));
					}
					
					minginfo.setCreateDate(bodystatus[10].split("=")[1]);
					if ("anyType{}".equals(minginfo.getCreateDate())) {
						minginfo.setCreateDate("不详");
					} else {
						minginfo.setCreateDate(minginfo.getCreateDate().substring(0, 10));
					}

					list.add(minginfo);
				}
			}
		}
		return list;
	}

	/**
	 * Data set parse tao.解析党员互助列表
	 * 
	 * @param result
	 *            the result
	 * @return the list
	 */
	public static List<Object> DataSetparseTao(KvmSerializable result) {
		// Reads sixteen positional fields, from Id through Zyz_jtyq. No date is shortened here, so
		// Dj_user_date keeps its full text.
		List<Object> list = new ArrayList<Object>();
		int count = result.getPropertyCount();
		for (int i = 1; i < count; i++) {
			// 进行后台获取html中字素过滤
			String get_body = DeleteSpace(result.getProperty(i).toString());
			System.out.println("datalist=新数据==========" + get_body);
			// 获取的值
			String[] loadstatus = get_body.split("Result=anyType");
			if (loadstatus.length < 1) {
				return null;
			} else {
				for (int j = 1; j < loadstatus.length; j++) {
					// 内容字段获取
					String substring = loadstatus[j].substring(1,
							loadstatus[j].length() - 3);
					String[] bodystatus = substring.split("; ");

					Dangyuanhuzhuinfo dangyuanhuzhuinfo = new Dangyuanhuzhuinfo();

					dangyuanhuzhuinfo.setId(bodystatus[0].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getId())) {
						dangyuanhuzhuinfo.setId("不详");
					}

					dangyuanhuzhuinfo
							.setSubject(bodystatus[1].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getSubject())) {
						dangyuanhuzhuinfo.setSubject("不详");
					}

					// 解决memo为空时发生的异常（下标越界异常）
					if (bodystatus[2].split("=").length > 1) {
						// 获取备注
						dangyuanhuzhuinfo.setMemo(bodystatus[2].split("=")[1]
								.trim());
						// Memo, at index 2, is the only field here allowed to have nothing after
						// "=".
						if ("anyType{}".equals(dangyuanhuzhuinfo.getMemo())) {
							dangyuanhuzhuinfo.setMemo("不详");
						}
					} else {
						dangyuanhuzhuinfo.setMemo("不详");
					}

					dangyuanhuzhuinfo.setAuthor(bodystatus[3].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getAuthor())) {
						dangyuanhuzhuinfo.setAuthor("不详");
						}
					
					dangyuanhuzhuinfo.setPhone(bodystatus[4].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getPhone())) {
						dangyuanhuzhuinfo.setPhone("不详");
						}
					
					dangyuanhuzhuinfo.setQq(bodystatus[5].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getQq())) {
						dangyuanhuzhuinfo.setQq("不详");
						}
					
					dangyuanhuzhuinfo.setDj_user_name(bodystatus[6].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getDj_user_name())) {
						dangyuanhuzhuinfo.setDj_user_name("不详");
						}
					
					dangyuanhuzhuinfo.setDj_user_phone(bodystatus[7].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getDj_user_phone())) {
						dangyuanhuzhuinfo.setDj_user_phone("不详");
						}
					
					dangyuanhuzhuinfo.setDj_user_memo(bodystatus[8].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getDj_user_memo())) {
						dangyuanhuzhuinfo.setDj_user_memo("不详");
						}
					
					dangyuanhuzhuinfo.setDj_user_date(bodystatus[9].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getDj_user_date())) {
						dangyuanhuzhuinfo.setDj_user_date("不详");
						}
					
					dangyuanhuzhuinfo.setTg_fwdd(bodystatus[10].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getTg_fwdd())) {
						dangyuanhuzhuinfo.setTg_fwdd("不详");
						}
					
					dangyuanhuzhuinfo.setTg_xmlb(bodystatus[11].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getTg_xmlb())) {
						dangyuanhuzhuinfo.setTg_xmlb("不详");
						}
					
					dangyuanhuzhuinfo.setTg_qzsj(bodystatus[12].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getTg_qzsj())) {
						dangyuanhuzhuinfo.setTg_qzsj("不详");
						}
					
					dangyuanhuzhuinfo.setTg_zg_fwrs(bodystatus[13].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getTg_zg_fwrs())) {
						dangyuanhuzhuinfo.setTg_zg_fwrs("不详");
						}
					
					dangyuanhuzhuinfo.setZg_dw(bodystatus[14].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getZg_dw())) {
						dangyuanhuzhuinfo.setZg_dw("不详");
						}
					
					dangyuanhuzhuinfo.setZyz_jtyq(bodystatus[15].split("=")[1]);
					if ("anyType{}".equals(dangyuanhuzhuinfo.getZyz_jtyq())) {
						dangyuanhuzhuinfo.setZyz_jtyq("不详");
						}
					
					// Each record goes in as a Dangyuanhuzhuinfo, in the order the pieces appear.
					list.add(dangyuanhuzhuinfo);
				}
			}
		}
		return list;
	}

}
