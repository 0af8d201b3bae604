/*
 * Part of the HTTP API stand-in (see ApiServer): the store and the diamond (coin) account. Ops
 * 101007 (goods of one item_type, paged, with how many of each the user owns), 101015 (buy goods
 * with coins), 105001 (coin packages), 105002 (balance), 105003 (an order for a coin package, with
 * its notify_url) and 105004 (the app's charge report: 0 for a paid order of the user, a failure
 * for an unpaid or unknown one; it credits nothing). It never takes money: an order is paid, and
 * its coins credited once, only when the payment's server posts its notice to <base>pay/notify
 * (form fields prepay_id, the one 105003 handed out, and result_code=SUCCESS). Here that server
 * is the test that plays WeChat.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class StoreOps {

    /** Result of spending more coins than the user has. */
    static final int ERROR_NOT_ENOUGH_COINS = 104001;
    /** Every user starts with this many coins. */
    static final int START_COINS = 100;

    /** One kind of goods (StoreGoodInfo keys). */
    static class Goods {
        final int itemId;
        final int itemType;
        final String name;
        final int coins;
        final String desc;

        Goods(int itemId, int itemType, String name, int coins, String desc) {
            this.itemId = itemId;
            this.itemType = itemType;
            this.name = name;
            this.coins = coins;
            this.desc = desc;
        }
    }

    /** One coin package (GoldInfo and BackpackDiamondInfo keys). */
    static class CoinPackage {
        final int coinId;
        final String name;
        final int coins;
        final int rmb;

        CoinPackage(int coinId, String name, int coins, int rmb) {
            this.coinId = coinId;
            this.name = name;
            this.coins = coins;
            this.rmb = rmb;
        }
    }

    /** One order for a coin package. */
    static class Order {
        int userId;
        CoinPackage coinPackage;
        String prepayId;
        boolean paid;
    }

    private final ApiServer mServer;
    private final Random mRandom = new Random();
    /** The catalogue, in display order. */
    private final List<Goods> mGoods = new ArrayList<>();
    private final List<CoinPackage> mPackages = new ArrayList<>();
    private final Map<Integer, Integer> mCoins = new HashMap<>();
    /** user id → item id → number owned. */
    private final Map<Integer, Map<Integer, Integer>> mOwned = new HashMap<>();
    private final Map<String, Order> mOrders = new HashMap<>();
    private int mNextOrder = 1;

    StoreOps(ApiServer server) {
        mServer = server;
        mGoods.add(new Goods(1, 20000, "玫瑰", 10, "一朵玫瑰，送给喜欢的人"));
        mGoods.add(new Goods(2, 20000, "棒棒糖", 20, "甜甜的棒棒糖"));
        mGoods.add(new Goods(3, 20000, "跑车", 500, "豪华跑车"));
        mGoods.add(new Goods(RoomPackets.PROP_KICK, 10000, "踢人卡", 30, "在房间里踢出一名玩家"));
        mGoods.add(new Goods(21, 30000, "头像框", 100, "金色头像框"));
        mPackages.add(new CoinPackage(1, "60钻石", 60, 6));
        mPackages.add(new CoinPackage(2, "300钻石", 300, 30));
        mPackages.add(new CoinPackage(3, "980钻石", 980, 98));

        server.register(101007, request -> ApiServer.page(goodsOfType(request.getInt("user_id"), request.getInt("item_type")),
                request.getInt("limit_begin"), request.getInt("limit_num")));
        server.register(101015, request -> buy(request.getInt("user_id"), request.getInt("item_id"), request.getInt("item_num")));
        server.register(105001, request -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < mPackages.size(); i++) {
                CoinPackage coinPackage = mPackages.get(i);
                list.put(new JSONObject().put("coin_id", coinPackage.coinId).put("coin_name", coinPackage.name)
                        .put("coin_value", coinPackage.coins).put("rmb_value", coinPackage.rmb)
                        .put("coin_desc", coinPackage.name).put("order_num", i + 1));
            }
            return ApiServer.ok().put("data", list);
        });
        server.register(105002, request -> ApiServer.ok().put("data", new JSONObject().put("coin_value", coins(request.getInt("user_id")))));
        server.register(105003, request -> order(request.getInt("user_id"), request.getInt("coin_id"), request.getInt("pay_channel")));
        server.register(105004, request -> charge(request.getInt("user_id"), request.get("m_order_id")));
        server.route("pay/notify", request -> notice(request.get("prepay_id"), request.get("result_code")));
    }

    /** The catalogue item, or null. */
    synchronized Goods goods(int itemId) {
        for (Goods goods : mGoods) {
            if (goods.itemId == itemId) {
                return goods;
            }
        }
        return null;
    }

    synchronized int coins(int userId) {
        Integer coins = mCoins.get(userId);
        return coins == null ? START_COINS : coins;
    }

    /** Takes the coins from the user's balance; false (and nothing taken) if there are too few. */
    synchronized boolean spend(int userId, int coins) {
        if (coins < 0 || coins(userId) < coins) {
            return false;
        }
        mCoins.put(userId, coins(userId) - coins);
        return true;
    }

    private Map<Integer, Integer> owned(int userId) {
        Map<Integer, Integer> owned = mOwned.get(userId);
        if (owned == null) {
            owned = new HashMap<>();
            mOwned.put(userId, owned);
        }
        return owned;
    }

    /** Takes num of the item the user owns (a bought gift given away); false if there are too few. */
    synchronized boolean take(int userId, int itemId, int num) {
        Integer have = owned(userId).get(itemId);
        if (num < 1 || have == null || have < num) {
            return false;
        }
        owned(userId).put(itemId, have - num);
        return true;
    }

    private synchronized JSONArray goodsOfType(int userId, int itemType) throws JSONException {
        JSONArray list = new JSONArray();
        for (Goods goods : mGoods) {
            if (goods.itemType == itemType) {
                Integer have = owned(userId).get(goods.itemId);
                list.put(new JSONObject().put("item_id", goods.itemId).put("item_type", goods.itemType)
                        .put("item_name", goods.name).put("coin_value", goods.coins).put("item_desc", goods.desc)
                        .put("item_icon_url", "").put("item_num", have == null ? 0 : have));
            }
        }
        return list;
    }

    private synchronized JSONObject buy(int userId, int itemId, int num) throws JSONException {
        Goods goods = goods(itemId);
        if (goods == null || num < 1) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        if (!spend(userId, goods.coins * num)) {
            return ApiServer.fail(ERROR_NOT_ENOUGH_COINS);
        }
        Integer have = owned(userId).get(itemId);
        owned(userId).put(itemId, (have == null ? 0 : have) + num);
        return ApiServer.ok();
    }

    private synchronized JSONObject order(int userId, int coinId, int payChannel) throws JSONException {
        CoinPackage coinPackage = null;
        for (CoinPackage each : mPackages) {
            if (each.coinId == coinId) {
                coinPackage = each;
            }
        }
        if (mServer.account(userId) == null || coinPackage == null || (payChannel != 1 && payChannel != 2)) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        Order order = new Order();
        order.userId = userId;
        order.coinPackage = coinPackage;
        order.prepayId = "wx" + Long.toHexString(mRandom.nextLong());
        String orderId = "HO" + System.currentTimeMillis() + (mNextOrder++);
        mOrders.put(orderId, order);
        return ApiServer.ok()
                .put("base_order", new JSONObject().put("m_order_id", orderId)
                        .put("partener_id", "standin-merchant")
                        .put("notify_url", mServer.getUrl() + "pay/notify"))
                .put("wx_result", new JSONObject().put("prepay_id", order.prepayId)
                        .put("nonce_str", Long.toHexString(mRandom.nextLong())));
    }

    private synchronized JSONObject charge(int userId, String orderId) throws JSONException {
        Order order = mOrders.get(orderId);
        if (order == null || order.userId != userId || !order.paid) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        return ApiServer.ok().put("data", new JSONObject());
    }

    /** The payment's server says the order with this prepay id was paid: its coins, once. */
    private synchronized JSONObject notice(String prepayId, String resultCode) throws JSONException {
        for (Order order : mOrders.values()) {
            if (order.prepayId.equals(prepayId) && "SUCCESS".equals(resultCode) && !order.paid) {
                order.paid = true;
                mCoins.put(order.userId, coins(order.userId) + order.coinPackage.coins);
                return ApiServer.ok();
            }
        }
        return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
    }
}
