-- 账号表：jiqiren=9998 的账号是机器人
CREATE TABLE IF NOT EXISTS account (
	id INT NOT NULL PRIMARY KEY,
	jiqiren INT NOT NULL DEFAULT 0
)
